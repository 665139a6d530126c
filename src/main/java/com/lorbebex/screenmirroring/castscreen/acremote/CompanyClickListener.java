/*
 * Click handler for one brand row: it keeps the list screen and the row's position, shows an
 * interstitial, and lets OpenGuideCallback open the guide for that position once the ad completes.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.view.View;

import com.lorbebex.screenmirroring.castscreen.MainApplication;

class CompanyClickListener implements View.OnClickListener {
    final CompanySelectionActivity activity;
    final int position;

    CompanyClickListener(CompanySelectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MainApplication.showInterstitial(new OpenGuideCallback(this), activity
        );
    }
}
