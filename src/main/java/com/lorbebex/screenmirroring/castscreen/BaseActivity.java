package com.lorbebex.screenmirroring.castscreen;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of every screen of the app.
 */
public class BaseActivity extends AppCompatActivity {
}
