package com.lorbebex.screenmirroring.castscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Launcher (splash) screen. It opens ContinueActivity after a short delay and stays below it;
 * ContinueActivity finishes it through instance once the user continues.
 */
public class StartActivity extends BaseActivity {
    /**
     * The most recently created StartActivity, set in onCreate; ContinueActivity uses it to finish
     * this screen.
     */
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        instance = this;
        // Posted on the main looper to run after 2000 ms. A recreated instance posts again in its
        // own onCreate.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(StartActivity.this, ContinueActivity.class));
            }
        }, 2000);
    }
}
