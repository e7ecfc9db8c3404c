/*
 * Runs a portrait-only onboarding walkthrough: a ViewPager shows the adapter's pages and a dot
 * indicator tracks which page is showing. The Next button steps forward one page at a time and, on
 * the last page, calls next(). Skip calls next() from any page. next() marks the intro as
 * complete, opens the main screen and closes this activity, so the walkthrough can't be reached
 * again with Back.
 */
package com.ixvofen.hourbuddy.ui.onboard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.ui.MainActivity;
import com.zipoapps.premiumhelper.Premium;

import me.relex.circleindicator.CircleIndicator;

public class OnboardingActivity extends AppCompatActivity {

    private MaterialButton skipBtn;
    private ViewPager viewPager;
    private OnboardingPagerAdapter onboardingPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        //Lock screen portrait only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        viewPager = findViewById(R.id.viewPagerMain);

        onboardingPagerAdapter = new OnboardingPagerAdapter(this);

        viewPager.setAdapter(onboardingPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int page) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        CircleIndicator indicator = findViewById(R.id.indicator);
        // The indicator takes its dot count and current position from the pager, so the adapter
        // has to be set before this call.
        indicator.setViewPager(viewPager);

        MaterialButton nextButton = findViewById(R.id.nextBtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 4 pages: on page 2, 4 > 3 holds, so the pager moves to page 3. On page 3
                // the test becomes 4 > 4, which is false, so the walkthrough finishes.
                if (onboardingPagerAdapter.getCount() > viewPager.getCurrentItem() + 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    next();
                }
            }
        });

        skipBtn = findViewById(R.id.skipBtn);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    public void next() {
        // The intro is flagged complete before MainActivity starts, so any check on that flag
        // during startup already sees it set.
        Premium.setIntroComplete();
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        // With CLEAR_TOP, if a MainActivity already sits in the task, the activities above it are
        // removed and that instance is reused.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        // Finishing here takes onboarding off the back stack, so pressing Back in MainActivity
        // can't return to it.
        OnboardingActivity.this.finish();
    }
}
