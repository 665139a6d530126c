/*
 * Renders items as rows with a title, size, duration and thumbnail, reusing recycled rows through
 * a VideoViewHolder kept in each view's tag. When an item has no stored thumbnail, Glide loads an
 * image from the item's file path into the row, using a cross-fade, a placeholder and center
 * cropping.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorbebex.screenmirroring.castscreen.R;

import java.util.ArrayList;

public class VideoListAdapter extends ArrayAdapter<VideoItem> {
    Activity activity;
    private LayoutInflater inflater;

    /**
     * Caches a row's views so that a recycled row skips findViewById.
     */
    public class VideoViewHolder {
        public int position;
        public TextView durationView;
        public TextView sizeView;
        public ImageView thumbnailView;
        public TextView titleView;

        public VideoViewHolder(View parentView, int position) {
            this.titleView = (TextView) parentView.findViewById(R.id.txtTitle);
            this.sizeView = (TextView) parentView.findViewById(R.id.txtSize);
            this.durationView = (TextView) parentView.findViewById(R.id.txtduration);
            this.thumbnailView = (ImageView) parentView.findViewById(R.id.imgIcon);
        }
    }

    public VideoListAdapter(Activity activity, int resource, ArrayList<VideoItem> videos) {
        super(activity, resource, videos);
        this.activity = activity;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        VideoViewHolder viewHolder;
        // A new row gets its holder stored as the view tag, and a recycled row gets its holder
        // back from that tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.cv_videoview, parent, false);
            viewHolder = new VideoViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
            viewHolder.position = position;
        }
        VideoItem item = getItem(position);
        if(item.getThumbnail()==null) {

            // Glide.with(activity) ties the load to the activity's lifecycle, and into() cancels
            // any earlier load aimed at the same view, so a recycled row does not receive the
            // previous item's image.
            RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                    .load(item.getPath());

            requestBuilder.transition(new DrawableTransitionOptions().crossFade());

            // The same holder icon shows while loading and when loading fails, and centerCrop
            // fills the view.
            requestBuilder.apply(new RequestOptions().
                    placeholder(R.drawable.holdericonvideo).
                    error(R.drawable.holdericonvideo).centerCrop()

            )
                    .into(viewHolder.thumbnailView);
        }


        viewHolder.titleView.setText(item.getTitle());
        // Selected state is what lets a TextView that uses marquee ellipsizing scroll its text.
        viewHolder.titleView.setSelected(true);
        // e.g. 1536 bytes shows " Size: 1.5 KB".
        viewHolder.sizeView.setText(" Size: " + MediaUtils.formatFileSize(item.getSize()));
        viewHolder.durationView.setText(MediaUtils.formatDuration(item.getDuration()));
        return convertView;
    }
}
