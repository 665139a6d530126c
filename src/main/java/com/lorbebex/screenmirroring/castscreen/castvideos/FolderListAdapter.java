/*
 * Renders each FolderInfo as a row with its name and a count label such as "3 videos", where the
 * word comes from the media label given at construction.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorbebex.screenmirroring.castscreen.R;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<FolderInfo> {
    Activity activity;
    /**
     * The MEDIA_TYPE string; it becomes the word shown after each count.
     */
    String mediaLabel;

    static class FolderViewHolder {
        TextView folderNameView;
        TextView videoCountView;

        public FolderViewHolder(View parentView) {
            this.folderNameView = (TextView) parentView.findViewById(R.id.folder_name);
            this.videoCountView = (TextView) parentView.findViewById(R.id.no_of_videos);
        }
    }

    public FolderListAdapter(Activity activity, int resource, ArrayList<FolderInfo> folders, String mediaLabel, ArrayList<ArrayList<VideoItem>> folderItems) {
        super(activity, resource, folders);
        this.mediaLabel = mediaLabel;
        this.activity = activity;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and convertView is not reused.
        View parentView = LayoutInflater.from(this.activity).inflate(R.layout.cv_videofoldersview, parent, false);
        FolderViewHolder viewHolder = new FolderViewHolder(parentView);
        FolderInfo folder = getItem(position);
        viewHolder.folderNameView.setText(folder.getName());
        String itemName = " " + this.mediaLabel;
        // The plural is used only above one: with the label "video", a count of 1 gives "1 video"
        // and 3 gives "3 videos".
        if (folder.getVideoCount() > 1) {
            itemName = itemName + "s";
        }
        viewHolder.videoCountView.setText(folder.getVideoCount() + itemName);
        return parentView;
    }
}
