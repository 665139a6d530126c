/*
 * Runs after the brand-row interstitial and opens the guide screen. It reads the tapped name from
 * the list screen's filteredNames, finds the same brand in brandNames ignoring case, and passes
 * the matching remoteFileNames entry plus .txt, so Daikin becomes acno4.txt. With no match, the
 * file extra is left out.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.content.Intent;

import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

class OpenGuideCallback implements ActionCallback {
    final CompanyClickListener clickListener;

    OpenGuideCallback(CompanyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        Intent intent = new Intent(clickListener.activity, ACRemoteGuideActivity.class);
        String selectedName = clickListener.activity.filteredNames.get(clickListener.position);
        intent.putExtra("rmt_brand_name", selectedName);
        for (int i = 0; i < clickListener.activity.brandNames.length; i++) {
            if (clickListener.activity.brandNames[i].equalsIgnoreCase(selectedName)) {
                intent.putExtra("remotefilename", clickListener.activity.remoteFileNames[i] + ".txt");
                break;
            }
        }
        clickListener.activity.startActivity(intent);
    }
}
