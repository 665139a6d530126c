/*
 * Shows the items of one folder, received as the serialized "FOLDER_ITEMS" list from the folder
 * screen. populateList binds them to a VideoListAdapter and attaches the click and long-press
 * listeners. A tap goes through the interstitial step and then opens MainCasttoTVScreenActivity
 * with the whole list and the tapped index. A long press offers a Properties menu that leads to
 * VideoDetailsDialog. An empty list closes the screen with RESULT_OK so the caller reloads its
 * folders.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

import java.util.ArrayList;

public class AllVideoRespList extends BaseActivity {
    /**
     * Returning true consumes the long press, so no ordinary click follows.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            AllVideoRespList.this.showItemMenu(arg1, position);
            return true;
        }
    };
    VideoListAdapter adapter;
    int scrollPosition = 0;
    ListView videoList;
    private AdapterView.OnItemClickListener itemClickListener;

    ArrayList<VideoItem> videoItems = new ArrayList();
    private ImageView backButton;

    /**
     * An empty list is reported as RESULT_OK before leaving, and the folder screen takes that as
     * its cue to reload.
     */
    private void populateList() {
        if (this.videoItems.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        this.adapter = new VideoListAdapter(this, R.layout.cv_videoview, this.videoItems);
        this.videoList.setAdapter(adapter);
        this.videoList.setOnItemClickListener(this.itemClickListener);
        this.videoList.setOnItemLongClickListener(this.itemLongClickListener);
        // A saved row is restored only when it lies between 1 and size - 1.
        if (this.scrollPosition > 0 && this.scrollPosition < this.videoItems.size()) {
            this.videoList.setSelection(this.scrollPosition);
        }
    }

    /**
     * Uses the same single-row Properties popup as the folder screen; row 0 shows details for the
     * item captured when the menu opened.
     */
    private void showItemMenu(View view, final int position) {


        ListPopupWindow popup = new MediaUtils().buildPropertiesMenu(this, view);
        final VideoItem item = this.videoItems.get(position);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    final int position_local, long id) {
                if (position_local == 0) {
                    showItemDetails(view, item, position);
                }
                popup.dismiss();


            }
        });

        popup.show();


    }

    /**
     * Reads width and height from the file metadata. Any failure is rethrown
     * unchecked rather than wrapped.
     */
    public void showItemDetails(View view, VideoItem item, int position) {
        try {
            VideoInfo videoInfo = new VideoInfo();
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(item.getPath());
            videoInfo.setResolution(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
            videoInfo.setName(item.getTitle());
            videoInfo.setLocation(item.getPath());
            // Duration is in milliseconds and size in bytes, and MediaUtils turns both into
            // display strings.
            videoInfo.setDuration(MediaUtils.formatDuration(item.getDuration()));
            videoInfo.setSize(MediaUtils.formatFileSize(item.getSize()));
            new VideoDetailsDialog(this, videoInfo);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    {
        // The instance initializer runs during construction, before onCreate, so populateList
        // always finds this listener set.
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, final int position, long id) {

                MainApplication.showInterstitial(new ActionCallback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(AllVideoRespList.this, MainCasttoTVScreenActivity.class);
                        intent.putExtra("ITEM_POSITION", position);
                        intent.putExtra("FOLDER_ITEMS", AllVideoRespList.this.videoItems);
                        // onActivityResult below matches request code 100.
                        AllVideoRespList.this.startActivityForResult(intent, 100);
                    }
                }, AllVideoRespList.this);

            }
        };
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // On RESULT_OK the whole task is sent to the background instead of returning to this
            // list.
            moveTaskToBack(true);
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allvideosresplist);
        // The launching intent must carry FOLDER_ITEMS; without it this is null and the size check
        // below throws.
        this.videoItems = (ArrayList) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // populateList closes the screen when the list is empty.
        if (this.videoItems.size() > 0) {
            this.videoItems.get(0).getFolderName();
        }
        this.videoList = (ListView) findViewById(R.id.PhoneVideoList);
        backButton = (ImageView) findViewById(R.id.back_main);
        populateList();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });
        MainApplication.loadInterstitial(this);

    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The type T is erased, so this cast does nothing at run time and the original throwable
        // leaves unchanged; the RuntimeException return type only lets callers write "throw
        // rethrow(x)".
        throw (T) thrown;
    }
}
