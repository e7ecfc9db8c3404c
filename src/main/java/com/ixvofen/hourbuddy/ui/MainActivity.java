/*
 * One activity hosts the four main screens. The bottom navigation listener passes each selected
 * item id to showFragment, which builds a new fragment and replaces whatever is in main_container.
 * Every selection creates a fresh instance, so a screen keeps no state across switches.
 */
package com.ixvofen.hourbuddy.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.calendar.CalendarFragment;
import com.ixvofen.hourbuddy.ui.mainScreens.MainFragment;
import com.ixvofen.hourbuddy.ui.moreMenu.MoreFragment;
import com.ixvofen.hourbuddy.ui.stats.StatsFragment;

/**
 * Main screen: the tasks, calendar, stats and more screens behind a bottom navigation, tasks first.
 */
public class MainActivity extends AppCompatActivity {
    BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                showFragment(item.getItemId());
                // Returning true marks the item as selected in the bar.
                return true;
            }
        });

        // The tasks item comes first, so it starts selected. After a recreation the fragment
        // manager restores the shown screen itself.
        if (savedInstanceState == null) {
            showFragment(R.id.nav_tasks);
        }
    }

    /**
     * Any id other than calendar, stats and more, nav_tasks included, gets the tasks screen.
     */
    void showFragment(int itemId) {
        Fragment fragment;
        if (itemId == R.id.nav_calendar) {
            fragment = new CalendarFragment();
        } else if (itemId == R.id.nav_stats) {
            fragment = new StatsFragment();
        } else if (itemId == R.id.nav_more) {
            fragment = new MoreFragment();
        } else {
            fragment = new MainFragment();
        }
        // replace removes the previous screen, and the transaction is not added to the back stack,
        // so Back leaves the activity rather than returning to the last screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, fragment)
                .commit();
    }
}
