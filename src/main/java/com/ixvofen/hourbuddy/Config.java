/*
 * Collects constants read across the app: the server base address, a debug switch, which stats
 * periods a free user may open and how many projects a free user may create.
 */
package com.ixvofen.hourbuddy;

/**
 * App-wide constants.
 */
public class Config {
    // Paths are appended without a separator, so this ends with "/".
    public static final String SERVER_URL = "https://www.tracker-app.example/";
    public static final boolean DEBUG = false;
    // One entry per stats date option, indexed by spinner position; the first is always free.
    // ui.StatsFragment's spinner has a fifth option, the one it starts on.
    public static final boolean[] FREE_STATS_DATES = {true, false, false, false, true};
    // Projects a free user may create before the premium offering is shown instead.
    public static final int FREE_PROJECTS_LIMIT = 3;
}
