/*
 * Shows the remote setup steps screen. Next opens FileInfoTaskActivity, and the back icon behaves
 * like the system Back key.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.R;

public class RemoteGuideActivity extends BaseActivity implements View.OnClickListener {

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remotesetupsteps);

        Button nextAction = (Button) findViewById(R.id.next_btn);
        nextAction.setOnClickListener(this);
        ImageView btnBack = (ImageView) findViewById(R.id.back_main);
        btnBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One listener serves both views, told apart by view id.
        switch (view.getId()) {
            case R.id.back_main:
                onBackPressed();
                break;
            case R.id.next_btn:
                Intent intent = new Intent(RemoteGuideActivity.this, FileInfoTaskActivity.class);
                // The brand and remote file name from the previous screen are passed on under the
                // same keys, so the next screen reads them the same way. If either is absent, null
                // is passed on.
                intent.putExtra("rmt_brand_name", getIntent().getStringExtra("rmt_brand_name"));
                intent.putExtra("remotefilename", getIntent().getStringExtra("remotefilename"));
                startActivity(intent);
                break;
        }
    }
}
