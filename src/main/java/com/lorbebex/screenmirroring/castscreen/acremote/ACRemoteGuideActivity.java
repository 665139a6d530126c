/*
 * Instruction screen shown for a chosen brand: the Next button forwards the rmt_brand_name and
 * remotefilename extras it received, unchanged, to FilesInfoTaskActivity, and the back icon runs
 * onBackPressed.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.R;

public class ACRemoteGuideActivity extends BaseActivity implements View.OnClickListener{
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acremoteguideactivity);
        Button button = (Button) findViewById(R.id.next_btn);
        button.setOnClickListener(this);
        ImageView iv = (ImageView) findViewById(R.id.back_main);
        iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.back_main:
                onBackPressed();
                break;
        case R.id.next_btn:
                // A missing extra is forwarded as a null value rather than left out, so the next
                // screen reads null either way.
                Intent intent=new Intent(this,FilesInfoTaskActivity.class);
                intent.putExtra("rmt_brand_name",getIntent().getStringExtra("rmt_brand_name"));
                intent.putExtra("remotefilename",getIntent().getStringExtra("remotefilename"));
                startActivity(intent);
                break;
        }
    }
}
