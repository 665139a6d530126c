package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.R;

import java.util.ArrayList;

/**
 * Cast screen for the video tapped in AllVideoRespList: plays it full screen and casts it through
 * the system's screen-cast settings, then reports RESULT_OK to the list.
 */
public class MainCasttoTVScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_screen);
        // FOLDER_ITEMS must be present and ITEM_POSITION must index into it, or onCreate throws.
        // With no position given, the first item plays.
        ArrayList<VideoItem> items = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        VideoItem item = items.get(getIntent().getIntExtra("ITEM_POSITION", 0));
        ((TextView) findViewById(R.id.video_title)).setText(item.getTitle());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(item.getPath());
        videoView.start();
        // Applied once playback has started; cast_button clears it again before leaving for the
        // settings.
        ImmersiveModeHelper.setImmersiveMode(getSupportActionBar(), getWindow());

        findViewById(R.id.back_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.cast_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System bars come back before this screen hands over to the cast settings.
                ImmersiveModeHelper.clearImmersiveMode(getSupportActionBar(), getWindow());
                try {
                    // A new task keeps the settings screen in front when the list moves this
                    // app's task to the back on RESULT_OK.
                    startActivity(new Intent("android.settings.CAST_SETTINGS").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // Set before finish so the list receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } catch (ActivityNotFoundException e) {
                    // Without a cast settings screen, the video keeps playing here and no result
                    // is set.
                    Toast.makeText(MainCasttoTVScreenActivity.this, "Cast settings are not available on this device", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
