/*
 * Forwards straight to MainActivity: it sets no content view, starts MainActivity and finishes,
 * all within onCreate.
 */
package com.velrotix.phoneinformation.splash_activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.velrotix.phoneinformation.MainActivity;

public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens the main screen and leaves the back stack, as InitialSplash does before it.
        super.onCreate(savedInstanceState);
        Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
        startActivity(i);
        // Finishing inside the same onCreate that started MainActivity means this activity is
        // never resumed.
        finish();
    }
}
