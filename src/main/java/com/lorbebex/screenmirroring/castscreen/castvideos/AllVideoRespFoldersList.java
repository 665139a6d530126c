/*
 * Lists the device's media folders by grouping MediaStore video or audio rows under the directory
 * of each file. onCreate reads MEDIA_TYPE and wires the buttons, and onResume calls refresh, which
 * queries the matching MediaStore table and hands the cursor to buildFolderList. buildFolderList
 * fills two parallel lists, folders and folderItems, which the adapter and the click handlers read
 * by the same position. A tap passes one folder's items to AllVideoRespList, and a RESULT_OK reply
 * triggers a reload. scrollPosition is saved in onPause and before a reload, then reapplied after
 * each rebuild.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import com.lorbebex.screenmirroring.castscreen.BaseActivity;
import com.lorbebex.screenmirroring.castscreen.MainApplication;
import com.lorbebex.screenmirroring.castscreen.R;
import com.lorbebex.screenmirroring.castscreen.ads.ActionCallback;

import java.util.ArrayList;

public class AllVideoRespFoldersList extends BaseActivity {
    private Cursor cursor;
    int cursorCount;
    FolderListAdapter folderAdapter;
    ArrayList<FolderInfo> folders;
    /**
     * Parallel to folders: index i holds the items of folders.get(i), and the click handler relies
     * on this to pick a folder's items by list position.
     */
    ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList<>();
    ListView folderList;
    Bundle extras;
    SharedPreferences preferences = null;
    /**
     * First visible row of the list, saved in onPause and before a reload and reapplied after the
     * adapter is rebuilt.
     */
    int scrollPosition = 0;
    /**
     * Any value containing "video" selects the video table, and every other value selects the
     * audio table; it is also passed to FolderListAdapter as the word shown after each count.
     */
    String mediaType;
    private ImageView refreshButton, backButton;


    private void loadAudioFolders() {
        System.gc();
        // Asks for the same five columns as loadVideoFolders so buildFolderList reads both results
        // the same way; a null selection and sort order return every row in the provider's order.
        this.cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "_display_name", "_size", "duration"}, null, null, null);
        // buildFolderList skips the scan when this count is zero.
        this.cursorCount = this.cursor.getCount();
        buildFolderList();
    }

    private void loadVideoFolders() {
        System.gc();
        this.cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "_display_name", "_size", "duration"}, null, null, null);
        this.cursorCount = this.cursor.getCount();
        buildFolderList();
    }

    private void buildFolderList() {
        // Fresh lists are made on every build, so a rebuild never mixes in folders from an earlier
        // scan.
        this.folderItems = new ArrayList();
        this.folders = new ArrayList();
        // A null cursor or zero rows leaves both lists empty, which falls through to the empty
        // message below.
        if (!(this.cursor == null || this.cursorCount <= 0)) {
            boolean alreadyExists;
            String path;
            String name;
            int folderCount = 0;
            while (this.cursor.moveToNext()) {
                alreadyExists = false;
                FolderInfo folder = new FolderInfo();
                VideoItem item = new VideoItem();
                if (this.mediaType.contains("video")) {
                    path = this.cursor.getString(this.cursor.getColumnIndex("_data"));
                    name = this.cursor.getString(this.cursor.getColumnIndex("_display_name"));
                    item.setId(this.cursor.getInt(this.cursor.getColumnIndex("_id")));
                    item.setSize(this.cursor.getLong(this.cursor.getColumnIndex("_size")));
                    item.setDuration(this.cursor.getInt(this.cursor.getColumnIndex("duration")));
                } else {
                    path = this.cursor.getString(this.cursor.getColumnIndex("_data"));
                    name = this.cursor.getString(this.cursor.getColumnIndex("_display_name"));
                    item.setId(this.cursor.getInt(this.cursor.getColumnIndex("_id")));
                    item.setSize(this.cursor.getLong(this.cursor.getColumnIndex("_size")));
                    item.setDuration(this.cursor.getInt(this.cursor.getColumnIndex("duration")));
                }
                item.setTitle(name);
                item.setPath(path);
                folder.setPath(path.replace("/" + name, MediaUtils.emptyText));
                item.setFolderPath(folder.getPath());
                // The folder name is the text after the folder path's last "/", e.g.
                // "/sdcard/Movies" gives "Movies".
                name = folder.getPath().substring(folder.getPath().lastIndexOf("/") + 1);
                folder.setName(name);
                item.setFolderName(folder.getName());
                // Each row scans every folder found so far, matching by path; folderIndex counts
                // along so the item lands in the matching folderItems list.
                int folderIndex = 0;
                alreadyExists = false;
                for (FolderInfo existingFolder : this.folders) {
                    if (existingFolder.getPath().equals(folder.getPath())) {
                        alreadyExists = true;
                        // Only a match is counted up here, because FolderInfo starts its count at
                        // 1 for the item that created it.
                        existingFolder.setVideoCount(existingFolder.getVideoCount() + 1);
                        existingFolder.setSize(existingFolder.getSize() + item.getSize());
                        existingFolder.setDuration(existingFolder.getDuration() + item.getDuration());
                        this.folderItems.get(folderIndex).add(item);
                        break;
                    }
                    folderIndex++;
                }
                // folderCount equals folders.size() before the add, so get(folderCount) is the
                // list just appended and both lists stay aligned; e.g. the third new folder has
                // folderCount 2 and becomes index 2 in both.
                if (!alreadyExists) {
                    this.folderItems.add(new ArrayList());
                    this.folderItems.get(folderCount).add(item);
                    folderCount++;
                    folder.setSize(folder.getSize() + item.getSize());
                    folder.setDuration(folder.getDuration() + item.getDuration());
                    this.folders.add(folder);
                }
            }
        }
        // With no folders the list is hidden and no adapter is set.
        if (this.folders == null || this.folders.size() <= 0) {
            this.folderList.setVisibility(View.GONE);
            findViewById(R.id.empty_message).setVisibility(View.VISIBLE);
            return;
        }
        findViewById(R.id.empty_message).setVisibility(View.GONE);
        this.folderList.setVisibility(View.VISIBLE);
        this.folderAdapter = new FolderListAdapter(this, R.layout.cv_videofoldersview, this.folders, this.mediaType, this.folderItems);
        this.folderList.setAdapter(this.folderAdapter);
        // Position 0 needs no move, and a saved position past the end, e.g. after folders
        // disappear, is ignored.
        if (this.scrollPosition > 0 && this.scrollPosition < this.folders.size()) {
            this.folderList.setSelection(this.scrollPosition);
        }
        // The listeners are set again on each rebuild, together with the new adapter.
        this.folderList.setOnItemClickListener(this.folderClickListener);
        this.folderList.setOnItemLongClickListener(this.folderLongClickListener);
    }

    /**
     * The popup has a single Properties row, and row 0 opens the folder's details; the folder is
     * fetched when the menu opens, before any click.
     */
    private void showFolderMenu(View view, final int position) {


        ListPopupWindow popup = new MediaUtils().buildPropertiesMenu(this, view);
        final FolderInfo folder = this.folders.get(position);


        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    final int position_local, long id) {

                if (position_local == 0) {

                    showFolderDetails(view, folder, position);
                }
                // Dismissed whichever row was picked.
                popup.dismiss();


            }
        });

        popup.show();


    }


    /**
     * The item screen opens only from onComplete, after the interstitial step, and the folder and
     * its items are looked up by position at that moment.
     */
    private AdapterView.OnItemClickListener folderClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView parent, View view, final int position, long id) {
            MainApplication.showInterstitial(new ActionCallback() {
                @Override
                public void onComplete() {
                    FolderInfo folder = AllVideoRespFoldersList.this.folders.get(position);
                    Intent intent = new Intent(AllVideoRespFoldersList.this, AllVideoRespList.class);
                    intent.putExtra("FOLDER_NAME", folder.getName());
                    intent.putExtra("FOLDER_PATH", folder.getPath());
                    // VideoItem is Serializable, so the whole list travels as an extra, and
                    // AllVideoRespList reads it back with getSerializableExtra.
                    intent.putExtra("FOLDER_ITEMS", AllVideoRespFoldersList.this.folderItems.get(position));
                    // onActivityResult checks for PLAYER_REQUEST_CODE before reloading.
                    AllVideoRespFoldersList.this.startActivityForResult(intent, MediaUtils.PLAYER_REQUEST_CODE);
                }
            }, AllVideoRespFoldersList.this);

        }

    };

    private AdapterView.OnItemLongClickListener folderLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            AllVideoRespFoldersList.this.showFolderMenu(arg1, position);
            // Returning true consumes the long press, so no ordinary click follows.
            return true;
        }
    };

    /**
     * Called from onResume and from the refresh button; it reruns the query for the current media
     * type and rebuilds the list.
     */
    public void refresh() {
        if (this.mediaType.contains("video")) {
            loadVideoFolders();
        } else {
            loadAudioFolders();
        }
    }

    public void showFolderDetails(View view, FolderInfo folder, int position) {
        new FolderDetailsDialog(this, folder);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AllVideoRespList returns RESULT_OK when its list is empty, so the folders are
        // reloaded, keeping the current scroll position.
        if (requestCode == MediaUtils.PLAYER_REQUEST_CODE && resultCode == RESULT_OK) {
            this.scrollPosition = this.folderList.getFirstVisiblePosition();
            if (this.mediaType.contains("video")) {
                loadVideoFolders();
            } else {
                loadAudioFolders();
            }
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allvideosrespfolders);

        refreshButton = (ImageView) findViewById(R.id.action_refresh);
        backButton = (ImageView) findViewById(R.id.back_main);
        SharedPreferences sh = getSharedPreferences(
                "YOUR_PREF_NAME", MODE_PRIVATE);

        sh.getInt("SNOW_DENSITY", 0);
        this.extras = getIntent().getExtras();
        // getExtras() returns null when the launching intent has no extras, so the caller must
        // send some; a missing MEDIA_TYPE falls back to "video".
        this.mediaType = this.extras.getString("MEDIA_TYPE", "video");
        this.folderList = (ListView) findViewById(R.id.folderListView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();


            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AllVideoRespFoldersList.this.refresh();
                Toast.makeText(getApplicationContext(), "Refreshed", Toast.LENGTH_SHORT).show();

            }
        });
        this.preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        this.preferences.edit();
        MainApplication.loadInterstitial(this);

    }

    protected void onPause() {
        super.onPause();
        // Saved here and reapplied by buildFolderList when onResume reloads.
        this.scrollPosition = this.folderList.getFirstVisiblePosition();
    }

    protected void onResume() {
        super.onResume();
        // The first load happens here, not in onCreate, and it runs again each time the screen
        // comes back to the front.
        refresh();
    }
}
