// Stand-in for PremiumHelper's PremiumHelper: keeps the configuration and the intro flag, logs analytics events, and sends a first start to the intro.
package com.zipoapps.premiumhelper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.zipoapps.premiumhelper.configuration.appconfig.PremiumHelperConfiguration;

public class PremiumHelper {
    private static PremiumHelper instance;
    private final PremiumHelperConfiguration configuration;
    private final SharedPreferences prefs;
    private final Analytics analytics = new Analytics();

    private PremiumHelper(Application app, PremiumHelperConfiguration configuration) {
        this.configuration = configuration;
        prefs = app.getSharedPreferences("premium_helper", Application.MODE_PRIVATE);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // A first start of the main activity goes through the intro until it is complete.
                if (savedInstanceState == null && !isIntroComplete()
                        && activity.getClass() == configuration.get("mainActivityClass")) {
                    activity.startActivity(new Intent(activity, (Class<?>) configuration.get("introActivityClass")));
                }
            }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    public static void initialize(Application app, PremiumHelperConfiguration configuration) {
        instance = new PremiumHelper(app, configuration);
    }

    public static PremiumHelper getInstance() {
        return instance;
    }

    public PremiumHelperConfiguration getConfiguration() {
        return configuration;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public boolean isIntroComplete() {
        return prefs.getBoolean("intro_complete", false);
    }

    void setIntroComplete() {
        prefs.edit().putBoolean("intro_complete", true).apply();
    }

    public static class Analytics {
        public void sendEvent(String name) {
            // Only logs the name; PremiumHelper passes events on to its analytics service.
            Log.d("Analytics", "event: " + name);
        }
    }
}
