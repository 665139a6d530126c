/*
 * Dialog showing one folder's name, parent location, total duration, total size and item count.
 * The constructor stores the activity and FolderInfo and then calls show(), which runs onCreate.
 * onCreate sets the layout, binds the fields and fits the width, so folderInfo must be assigned
 * before show().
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

public class FolderDetailsDialog extends Dialog implements View.OnClickListener {
    public Activity activity;
    FolderInfo folderInfo;

    public FolderDetailsDialog(Activity activity, FolderInfo folderInfo) {
        super(activity);
        this.activity = activity;
        this.folderInfo = folderInfo;
        show();
    }

    public void applyLayout() {
        Window window = getWindow();
        // The width leaves an 8% margin, e.g. 720 px gives 720 - 57 = 663.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = this.activity.getResources().getDisplayMetrics().widthPixels - ((this.activity.getResources().getDisplayMetrics().widthPixels * 8) / 100);
        window.setAttributes(params);
    }

    /**
     * file_location shows the folder's parent, the path up to its last "/", e.g. "/sdcard/Movies"
     * gives "/sdcard". The count is concatenated with a String so that setText receives text.
     */
    public void bindFolderInfo(FolderInfo folderInfo) {
        ((TextView) findViewById(R.id.dialog_title)).setText(folderInfo.getName());
        ((TextView) findViewById(R.id.file_location)).setText(folderInfo.getPath().substring(0, folderInfo.getPath().lastIndexOf("/")));
        ((TextView) findViewById(R.id.file_duration)).setText(MediaUtils.formatDuration(folderInfo.getDuration()));
        ((TextView) findViewById(R.id.file_size)).setText(MediaUtils.formatFileSize(folderInfo.getSize()));
        ((TextView) findViewById(R.id.no_of_files)).setText(MediaUtils.emptyText + folderInfo.getVideoCount());
    }

    /**
     * Only the OK button registers this listener, so a click just closes the dialog.
     */
    public void onClick(View v) {
        dismiss();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.videofolderdetaillayout);
        findViewById(R.id.ok_button).setOnClickListener(this);
        bindFolderInfo(this.folderInfo);
        // The width is adjusted once the content exists.
        applyLayout();
        setCancelable(true);
    }
}
