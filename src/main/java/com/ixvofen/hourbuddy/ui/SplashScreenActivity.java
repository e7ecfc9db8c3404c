/*
 * Shows nothing itself: onCreate starts MainActivity and finishes at once, so pressing back from
 * MainActivity does not return here.
 */
package com.ixvofen.hourbuddy.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreenActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //start main activity
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(i);
        finish();
    }
}
