/*
 * Splash step that sets its layout, immediately starts SplashScreenActivity, and then finishes
 * itself.
 */
package com.velrotix.phoneinformation.splash_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velrotix.phoneinformation.R;

public class InitialSplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial_splash);
        Intent i = new Intent(InitialSplash.this, SplashScreenActivity.class);
        startActivity(i);
        // Finishing removes this screen from the back stack, so pressing Back from
        // SplashScreenActivity does not return here.
        finish();
    }
}
