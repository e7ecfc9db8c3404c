package com.ixvofen.hourbuddy.helpers;

import android.content.Context;

import com.ixvofen.hourbuddy.Formatter;
import com.ixvofen.hourbuddy.R;

/**
 * Unit labels come from string resources, so the wording follows the app's resources rather than
 * this code.
 */
public class PrettyTime {
    /**
     * Get Duration as human readable text in hours and minutes, or minutes and seconds
     *
     * @param duration - duration in seconds
     * @return string of human readable text in hours and minutes, or minutes and seconds
     */
    public static String getDuration(long duration, Context context) {
        if (duration <= 0) { //if 0 or less return empty text
            return "";
        } else {
            String time_text;

            // For example, 3725 s splits into 1 h, 2 min and 5 s. Seconds appear only when there
            // are no hours, so this prints hours and minutes.
            long hours = (duration / 3600);
            long minutes = ((duration % 3600) / 60);
            long seconds = (duration % 60);

            if (hours > 0) { //if has hours

                if (minutes > 0) { //if has minutes
                    time_text = String.format("%d%s %d%s", hours, context.getResources().getString(R.string.hours), minutes, context.getResources().getString(R.string.minutes));
                } else { //if no minutes (just hours)
                    time_text = String.format("%d%s", hours, context.getResources().getString(R.string.hours));
                }

            } else { //if no hours

                // For example, 125 s prints minutes and seconds (2 and 5). 120 s prints minutes
                // only, and 45 s prints seconds only.
                if (minutes > 0) { //if has minutes
                    if (seconds > 0) { //if has seconds  (just minutes and seconds)
                        time_text = String.format("%d%s %d%s", minutes, context.getResources().getString(R.string.minutes), seconds, context.getResources().getString(R.string.second));
                    } else { //if no seconds (just minutes)
                        time_text = String.format("%d%s", minutes, context.getResources().getString(R.string.minutes));
                    }
                } else { //if no minutes
                    time_text = String.format("%d%s", seconds, context.getResources().getString(R.string.second));
                }
            }
            return time_text;
        }
    }

    /**
     * Get Duration as human readable text in hours and minutes, or minutes and seconds, with shorter unit labels
     *
     * @param duration - duration in seconds
     * @return string of human readable text in hours and minutes, or minutes and seconds
     */
    public static String getDurationShorter(long duration, Context context) {
        if (duration <= 0) { //if 0 or less return empty text
            return "";
        } else {
            String time_text;

            // The split and branching match getDuration; only the label resources differ.
            long hours = (duration / 3600);
            long minutes = ((duration % 3600) / 60);
            long seconds = (duration % 60);

            if (hours > 0) { //if has hours

                if (minutes > 0) { //if has minutes
                    time_text = String.format("%d%s %d%s", hours, context.getResources().getString(R.string.hour), minutes, context.getResources().getString(R.string.minute));
                } else { //if no minutes (just hours)
                    time_text = String.format("%d%s", hours, context.getResources().getString(R.string.hour));
                }

            } else { //if no hours

                if (minutes > 0) { //if has minutes
                    if (seconds > 0) { //if has seconds  (just minutes and seconds)
                        time_text = String.format("%d%s %d%s", minutes, context.getResources().getString(R.string.minute), seconds, context.getResources().getString(R.string.sec));
                    } else { //if no seconds (just minutes)
                        time_text = String.format("%d%s", minutes, context.getResources().getString(R.string.minute));
                    }
                } else { //if no minutes
                    time_text = String.format("%d%s", seconds, context.getResources().getString(R.string.sec));
                }
            }
            return time_text;
        }
    }
    /**
     * Get Duration as human readable text in hours
     *
     * @param duration - duration in minutes
     * @return string of human readable text in hours
     */
    public static String getDurationShort(int duration, Context context) {
        if (duration <= 0) { //if 0 or less return empty text
            return "";
        } else {
            // This method takes minutes, unlike the two above, which take seconds. The float cast
            // keeps fractions: 90 minutes gives 1.5 hours, where integer division would give 1.
            float hours=(float)duration/60;
            return String.format("%s%s",Formatter.formatHours(hours),context.getResources().getString(R.string.hours));
        }
    }
}
