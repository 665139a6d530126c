/*
 * Menu screen with three buttons, each opening one part's first screen through
 * MainApplication.showInterstitial, so an ad may come before the screen opens.
 */
package com.lorbebex.screenmirroring.castscreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

/**
 * Opens the app's three parts: screen mirroring (videos), the TV remotes and the AC remotes, each
 * after the interstitial step.
 */
public class MenuActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        findViewById(R.id.menu_cast).setOnClickListener(this);
        findViewById(R.id.menu_tv_remote).setOnClickListener(this);
        findViewById(R.id.menu_ac_remote).setOnClickListener(this);
        // Starts an interstitial load when the screen is created, so an ad may be ready by the
        // first tap.
        MainApplication.loadInterstitial(this);
    }

    @Override
    public void onClick(View v) {
        // Final so the anonymous callback can capture it; it holds one of three FirstActivity
        // classes that share a name but live in different packages.
        final Class<?> part;
        switch (v.getId()) {
            case R.id.menu_cast:
                part = FirstActivity.class;
                break;
            case R.id.menu_tv_remote:
                part = com.lorbebex.screenmirroring.castscreen.tvremote.FirstActivity.class;
                break;
            case R.id.menu_ac_remote:
                part = com.lorbebex.screenmirroring.castscreen.acremote.FirstActivity.class;
                break;
            // Any other view id returns without an ad and without starting a screen.
            default:
                return;
        }
        // The chosen screen starts in onComplete, which runs at once when no ad is shown, or after
        // a shown ad is dismissed.
        MainApplication.showInterstitial(new ActionCallback() {
            @Override
            public void onComplete() {
                startActivity(new Intent(MenuActivity.this, part));
            }
        }, this);
    }
}
