/*
 * Tests the video browser: folders built from the media store, each folder's video list, the cast
 * screen, the properties dialogs, and MediaUtils' formatting. MediaStoreProvider answers media
 * store queries under the "media" authority from a static table of rows. setUp refills that table
 * before each test with two videos in /sdcard/Movies and one in /sdcard/DCIM/Camera. Helpers open
 * the folder screen, tap or long-press list rows after forcing a layout, and follow the
 * started-for-result intents. Those intents carry the chosen folder's videos as a serializable
 * FOLDER_ITEMS list.
 */
package com.lorbebex.screenmirroring.castscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbebex.screenmirroring.castscreen.castvideos.AllVideoRespFoldersList;
import com.lorbebex.screenmirroring.castscreen.castvideos.AllVideoRespList;
import com.lorbebex.screenmirroring.castscreen.castvideos.MainCasttoTVScreenActivity;
import com.lorbebex.screenmirroring.castscreen.castvideos.MediaUtils;
import com.lorbebex.screenmirroring.castscreen.castvideos.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    /** The device's media store: videos as (_id, _data, _display_name, _size, duration). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Column order of each stored row; query maps each requested column to its position in
         * this list.
         */
        static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "_size", "duration");
        /**
         * Static, so setUp and individual tests can change the rows that the registered provider
         * instance returns.
         */
        static final List<Object[]> videos = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the caller's projection, so columns come back in the order
            // asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other URI gets an empty cursor, so only the external video collection has
            // content.
            if (!uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) return cursor;
            for (Object[] video : videos) {
                Object[] row = new Object[projection.length];
                // Every projected column must be one of the five in COLUMNS; indexOf gives -1 for
                // any other name, and the array read then throws.
                for (int i = 0; i < row.length; i++) row[i] = video[COLUMNS.indexOf(projection[i])];
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * 1,048,576 bytes, held as a long so 1024 * MB and 2 * MB are computed in long.
     */
    private static final long MB = 1024 * 1024;

    @Before
    public void setUp() {
        MediaStoreProvider.videos.clear();
        // Movies gets a.mp4 (1 MB, 65 s) and b.mp4 (2 MB, 3,660,000 ms = 61 min); Camera's c.mp4
        // (500 B, 4 s) sits between them to check grouping by folder.
        MediaStoreProvider.videos.add(new Object[]{1, "/sdcard/Movies/a.mp4", "a.mp4", MB, 65_000});
        MediaStoreProvider.videos.add(new Object[]{2, "/sdcard/DCIM/Camera/c.mp4", "c.mp4", 500L, 4_000});
        MediaStoreProvider.videos.add(new Object[]{3, "/sdcard/Movies/b.mp4", "b.mp4", 2 * MB, 3_660_000});
        // Registers the provider under the "media" authority, which MediaStore URIs use, so the
        // app's queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Test
    public void foldersShowCountsAndTapOpensFolderVideos() {
        AllVideoRespFoldersList folders = openFolders();
        assertEquals("Movies", rowText(folders, 0, R.id.folder_name));
        // Movies comes first with two videos and a plural label; Camera has one video and the
        // singular.
        assertEquals("2 videos", rowText(folders, 0, R.id.no_of_videos));
        assertEquals("Camera", rowText(folders, 1, R.id.folder_name));
        assertEquals("1 video", rowText(folders, 1, R.id.no_of_videos));

        Intent open = openFolder(folders, 0);
        assertEquals(AllVideoRespList.class.getName(), open.getComponent().getClassName());
        // The folder's videos travel inside the intent, in the order a.mp4 then b.mp4.
        List<VideoItem> items = items(open);
        assertEquals(2, items.size());
        assertEquals("a.mp4", items.get(0).getTitle());
        assertEquals("/sdcard/Movies/b.mp4", items.get(1).getPath());
    }

    @Test
    public void folderPropertiesShowSummedSizeDurationAndLocation() {
        AllVideoRespFoldersList folders = openFolders();
        Dialog dialog = properties(folders, list(folders, R.id.folderListView), 0);
        assertEquals("Movies", text(dialog, R.id.dialog_title));
        // The location shown is the folder's parent: /sdcard for /sdcard/Movies.
        assertEquals("/sdcard", text(dialog, R.id.file_location));
        // The durations are summed: 65,000 + 3,660,000 = 3,725,000 ms, which is 1 h 2 min 5 s.
        assertEquals("01:02:05", text(dialog, R.id.file_duration));
        // The sizes are summed: 1 MB + 2 MB.
        assertEquals("3 MB", text(dialog, R.id.file_size));
        assertEquals("2", text(dialog, R.id.no_of_files));
    }

    @Test
    public void noVideosShowsEmptyMessageAndAnEmptyFolderClosesItsList() {
        // Clearing the rows after setUp leaves the store empty for this test only.
        MediaStoreProvider.videos.clear();
        AllVideoRespFoldersList folders = openFolders();
        assertEquals(View.VISIBLE, folders.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, folders.findViewById(R.id.folderListView).getVisibility());

        // An empty FOLDER_ITEMS list makes the video list finish at once with RESULT_OK.
        Intent empty = new Intent(folders, AllVideoRespList.class).putExtra("FOLDER_ITEMS", new ArrayList<VideoItem>());
        AllVideoRespList videos = Robolectric.buildActivity(AllVideoRespList.class, empty).setup().get();
        assertTrue(videos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(videos).getResultCode());
    }

    @Test
    public void videoTapOpensCastScreenWhoseCastMovesListToBack() {
        AllVideoRespList videos = openVideos();
        ListView list = list(videos, R.id.PhoneVideoList);
        // Tapping row 1 (b.mp4) starts the cast screen for result with code 100, passing its
        // position and the whole folder list.
        list.performItemClick(row(list, 1), 1, 1);
        ShadowActivity.IntentForResult cast = shadowOf(videos).getNextStartedActivityForResult();
        assertEquals(100, cast.requestCode);
        assertEquals(MainCasttoTVScreenActivity.class.getName(), cast.intent.getComponent().getClassName());
        assertEquals(1, cast.intent.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, items(cast.intent).size());

        Activity screen = Robolectric.buildActivity(MainCasttoTVScreenActivity.class, cast.intent).setup().get();
        assertEquals("b.mp4", ((TextView) screen.findViewById(R.id.video_title)).getText().toString());
        // Cast opens the system cast settings and finishes the screen with RESULT_OK.
        screen.findViewById(R.id.cast_button).performClick();
        assertEquals("android.settings.CAST_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Feeding that result back to the list under the same intent moves the list's task to the
        // back.
        shadowOf(videos).receiveResult(cast.intent, Activity.RESULT_OK, null);
        assertTrue(shadowOf(videos).isTaskMovedToBack());
    }

    @Test
    public void videoPropertiesShowMetadata() {
        // Two metadata values for a.mp4's path, under keys 18 and 19, which the dialog shows
        // joined as "1920 x 1080".
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Movies/a.mp4", 18, "1920");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/Movies/a.mp4", 19, "1080");
        // Replaces b.mp4 with a row whose name has no extension, for the title check at the end.
        MediaStoreProvider.videos.set(2, new Object[]{3, "/sdcard/Movies/b", "b", 2 * MB, 3_660_000});
        AllVideoRespList videos = openVideos();
        Dialog dialog = properties(videos, list(videos, R.id.PhoneVideoList), 0);
        // The title drops the extension while the file name keeps it.
        assertEquals("a", text(dialog, R.id.dialog_title));
        assertEquals("a.mp4", text(dialog, R.id.file_name));
        assertEquals("/sdcard/Movies/a.mp4", text(dialog, R.id.file_location));
        // 65,000 ms is 1 min 5 s; under an hour no hour field is shown.
        assertEquals("01:05", text(dialog, R.id.file_duration));
        assertEquals("1 MB", text(dialog, R.id.file_size));
        assertEquals("1920 x 1080", text(dialog, R.id.file_resolution));
        dialog.dismiss();
        // A name without an extension is the title as it stands.
        assertEquals("b", text(properties(videos, list(videos, R.id.PhoneVideoList), 1), R.id.dialog_title));
    }

    @Test
    public void mediaUtilsFormatting() {
        // Up to 3,599,999 ms (59 min 59.999 s, with seconds truncated) the format is mm:ss, and
        // from one hour on it is hh:mm:ss. Sizes below 1024 are bytes with digit grouping, 0 is a
        // bare "0", and whole units drop the decimal part.
        assertEquals("00:00", MediaUtils.formatDuration(0));
        assertEquals("59:59", MediaUtils.formatDuration(3_599_999));
        assertEquals("01:00:00", MediaUtils.formatDuration(3_600_000));
        assertEquals("0", MediaUtils.formatFileSize(0));
        assertEquals("1,023 B", MediaUtils.formatFileSize(1023));
        assertEquals("1 KB", MediaUtils.formatFileSize(1024));
        assertEquals("1.5 KB", MediaUtils.formatFileSize(1536));
        assertEquals("1 GB", MediaUtils.formatFileSize(1024 * MB));
    }

    private static AllVideoRespFoldersList openFolders() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllVideoRespFoldersList.class)
                .putExtra("MEDIA_TYPE", "video");
        return Robolectric.buildActivity(AllVideoRespFoldersList.class, intent).setup().get();
    }

    private static Intent openFolder(AllVideoRespFoldersList folders, int position) {
        ListView list = list(folders, R.id.folderListView);
        // Clicks with the row view, position and id; the folder screen must start the video list
        // for result under PLAYER_REQUEST_CODE.
        list.performItemClick(row(list, position), position, position);
        ShadowActivity.IntentForResult next = shadowOf(folders).getNextStartedActivityForResult();
        assertEquals(MediaUtils.PLAYER_REQUEST_CODE, next.requestCode);
        return next.intent;
    }

    private static AllVideoRespList openVideos() {
        // Always opens folder 0, Movies, so the video list holds a.mp4 and b.mp4.
        Intent intent = openFolder(openFolders(), 0);
        return Robolectric.buildActivity(AllVideoRespList.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<VideoItem> items(Intent intent) {
        return (List<VideoItem>) intent.getSerializableExtra("FOLDER_ITEMS");
    }

    private static Dialog properties(Activity activity, ListView list, int position) {
        View row = row(list, position);
        // Calls the long-click listener directly; it opens a popup whose first entry must read
        // "Properties", and tapping that entry shows the dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        assertEquals("Properties", ((TextView) popup.getListView().getChildAt(0).findViewById(R.id.item_text)).getText().toString());
        popup.performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static ListView list(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // Exact 1080 by 4000 specs plus a layout make the ListView create child views for its
        // rows; without them, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View row(ListView list, int position) {
        // Child views are indexed from the first visible position, so this turns an adapter
        // position into a child index; a row off screen gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String rowText(Activity activity, int position, int id) {
        // Always reads from the folder list, whichever activity is passed.
        return ((TextView) row(list(activity, R.id.folderListView), position).findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
