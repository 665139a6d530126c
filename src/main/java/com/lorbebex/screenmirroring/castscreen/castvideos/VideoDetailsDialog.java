/*
 * Dialog showing one item's properties: a title without the extension, plus the full name,
 * location, duration, size and resolution taken as ready-made strings from VideoInfo. The
 * constructor calls show() at once, which runs onCreate to set the layout, bind the fields and fit
 * the width. videoInfo is therefore assigned before show().
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorbebex.screenmirroring.castscreen.R;

public class VideoDetailsDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    VideoInfo videoInfo;

    /**
     * videoInfo must be set before show(), because show() runs onCreate, which binds it.
     */
    public VideoDetailsDialog(Activity activity, VideoInfo videoInfo) {
        super(activity);
        this.activity = activity;
        this.videoInfo = videoInfo;
        show();
    }

    public void applyLayout() {
        Window window = getWindow();
        // The width is the screen width minus 8%, e.g. 1080 px gives 1080 - 86 = 994.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        window.setAttributes(params);
    }

    /**
     * The title is the name before its last dot, or the whole name when it has none.
     */
    public void bindVideoInfo(VideoInfo videoInfo) {
        // e.g. "clip.final.mp4" has its last dot at index 10, so the title becomes "clip.final".
        int dot = videoInfo.getName().lastIndexOf(".");
        ((TextView) findViewById(R.id.dialog_title)).setText(dot < 0 ? videoInfo.getName() : videoInfo.getName().substring(0, dot));
        ((TextView) findViewById(R.id.file_name)).setText(videoInfo.getName());
        ((TextView) findViewById(R.id.file_location)).setText(videoInfo.getLocation());
        ((TextView) findViewById(R.id.file_duration)).setText(videoInfo.getDuration());
        ((TextView) findViewById(R.id.file_size)).setText(videoInfo.getSize());
        ((TextView) findViewById(R.id.file_resolution)).setText(videoInfo.getResolution());
    }

    public void onClick(View v) {
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videodetaillayout);
        findViewById(R.id.ok_button).setOnClickListener(this);
        bindVideoInfo(this.videoInfo);
        applyLayout();
        // The back key also closes the dialog.
        setCancelable(true);
    }
}
