/*
 * Application subclass that configures the premium helper once, when the app process starts.
 */
package com.ixvofen.hourbuddy;

import android.app.Application;

import com.ixvofen.hourbuddy.helpers.PhUtils;

public class HourApp extends Application{
    @Override
    public void onCreate()
    {
        super.onCreate();

        // This runs from Application.onCreate, before any activity starts, so every later PhUtils
        // call happens after initialize.
        PhUtils.initialize(this);
    }
}
