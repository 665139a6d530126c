/*
 * Drives the air-conditioner remote flow end to end under Robolectric, with IrEmitterShadow
 * recording each infrared send as a frequency plus a pattern. One test walks from the empty home
 * screen through brand search, the guide, the timed task screen, testing the four code entries,
 * saving, and reopening the saved remote. Other tests check a save that cannot write, and a name
 * with a slash in it. Four tests open a saved entry directly and check every key's sent pattern
 * and on-screen state. The helpers rebuild each expected pattern bit by bit as an NEC frame.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbebex.screenmirroring.castscreen.IrEmitterShadow;
import com.lorbebex.screenmirroring.castscreen.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrEmitterShadow.class)
public class AcRemoteTest {
    /** Gree: brand index 9 in CompanySelectionActivity, codes in acno7.txt; odd, so entry 2 has Pronto keys. */
    private static final int A = 9;
    /**
     * The labels the fan key steps through when the first tap shows Low; after Auto it wraps to
     * Low, so six entries cover one wrap.
     */
    private static final String[] FAN_CYCLE = {"Fan Low", "Fan Medium", "Fan High", "Fan Auto", "Fan Low", "Fan Medium"};
    private static final int POWER = R.id.id_power, FAN = R.id.id_speed, SWING = R.id.id_swing,
            UP = R.id.id_tempture_up, DOWN = R.id.id_tempture_down;

    /**
     * Each step finds the next screen through the previous activity's started intent, so the steps
     * must run in this order.
     */
    @Test
    public void addTestSaveAndReopenRemote() throws Exception {
        IrEmitterShadow.install();
        ActivityController<FirstActivity> home = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = home.get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.yes_remote).getVisibility());
        first.findViewById(R.id.add_in_center).performClick();

        CompanySelectionActivity brands = next(first, CompanySelectionActivity.class);
        EditText search = brands.findViewById(R.id.search_filter);
        search.setText("zzz");
        assertEquals(View.VISIBLE, brands.findViewById(R.id.nosearchresults).getVisibility());
        search.setText("gree");
        assertEquals(View.GONE, brands.findViewById(R.id.nosearchresults).getVisibility());
        RecyclerView brandList = brands.findViewById(R.id.losebellyfatrecyclerview);
        assertEquals(1, brandList.getAdapter().getItemCount());
        row(brandList, 0).performClick();

        ACRemoteGuideActivity guide = next(brands, ACRemoteGuideActivity.class);
        assertEquals("Gree", guide.getIntent().getStringExtra("rmt_brand_name"));
        assertEquals("acno7.txt", guide.getIntent().getStringExtra("remotefilename"));
        guide.findViewById(R.id.next_btn).performClick();

        FilesInfoTaskActivity task = next(guide, FilesInfoTaskActivity.class);
        View taskNext = task.findViewById(R.id.next_btn);
        // Advances the main looper's clock so the task screen's delayed work finishes before its
        // text and next button are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(task.getString(R.string.donetxt1_ac), text(task, R.id.text_1));
        assertEquals(View.VISIBLE, taskNext.getVisibility());
        taskNext.performClick();
        // The first next tap only opens the rating dialog and starts nothing; a second tap after
        // dismissing it moves on.
        FilesInfoTaskActivity.RateDialog rate = (FilesInfoTaskActivity.RateDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(task).getNextStartedActivity());
        rate.noThanksText.performClick();
        taskNext.performClick();

        ACModelsListActivity models = next(task, ACModelsListActivity.class);
        RecyclerView tests = models.findViewById(R.id.recycler_testapp);
        assertEquals(4, tests.getAdapter().getItemCount());
        // Indexed by entry: the carrier and power-off pattern each test button sends.
        int[] freq = {40000, 38000, 38028, 40000};
        int[][] powerOff = {raw(0, 27), cycles(1, 53), pronto(20), raw(3, 9)};
        // Entry 2 is tapped last so the confirm dialog's positive button saves that entry, which
        // is why test_number must be 2 below.
        for (int i : new int[] {0, 1, 3, 2}) {
            int sent = IrEmitterShadow.patterns.size();
            row(tests, i).performClick();
            assertLastSent(sent, freq[i], powerOff[i]);
            assertEquals("Is AC Respond?", ((ConfirmDialog) ShadowDialog.getLatestDialog()).titleView.getText().toString());
        }
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).positiveButton.performClick();

        SaveACRemoteSCActivity save = next(models, SaveACRemoteSCActivity.class);
        assertEquals(2, save.getIntent().getIntExtra("test_number", -1));
        EditText name = save.findViewById(R.id.search_filter);
        name.setText("");
        save.findViewById(R.id.save_remote_button).performClick();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());
        name.setText("Bedroom");
        // Runs AsyncTask work on the calling thread so the file exists before the next assertions
        // read it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        save.findViewById(R.id.save_remote_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The saved name joins brand, device name and the asset file with the entry number, e.g.
        // Gree, Bedroom, acno7 and 2.
        String file = "Gree@Bedroom@acno7_2.txt";
        byte[] stored = Files.readAllBytes(new File(save.getFilesDir(), "Favourites/ACRemote/" + file).toPath());
        // The stored bytes do not hold the JSON text, yet the loader still reads them back as
        // entry 2 unchanged.
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("Power"));
        assertEquals(entry(2).toString(), RemoteCodeLoader.loadRemoteFromFiles(save, file).toString());
        MainACRemoteScreenActivity remote = next(save, MainACRemoteScreenActivity.class);
        assertEquals(file, remote.getIntent().getStringExtra("file"));
        // Power on the saved entry 2 sends command 19, while the test list sent its power-off
        // command 20.
        tap(remote, POWER, 38028, pronto(19));

        // Pausing and resuming the home screen makes it show the saved list in place of the
        // empty-state view.
        home.pause().resume();
        assertEquals(View.GONE, first.findViewById(R.id.no_remote).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.yes_remote).getVisibility());
        View saved = row(first.findViewById(R.id.listSavedRemote), 0);
        assertEquals("Bedroom", ((TextView) saved.findViewById(R.id.tv_title)).getText().toString());
        saved.performClick();
        assertEquals(file, next(first, MainACRemoteScreenActivity.class).getIntent().getStringExtra("file"));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndANameWithASlashStaysInTheFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Favourites/ACRemote");
        dir.getParentFile().mkdirs();
        // Because a plain file sits where the folder should be, the folder cannot be created.
        dir.createNewFile(); // a file where the folder belongs: nothing can be written into it
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SaveACRemoteSCActivity save = saveAs("Bedroom");
        assertEquals("Sorry ! Your remote not save check device storage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(save).getNextStartedActivity());

        dir.delete();
        // With the blocking file gone, the slash in the name comes out as an underscore in the
        // file name.
        save = saveAs("Hall/Bedroom");
        assertEquals(entry(2).toString(), RemoteCodeLoader.loadRemoteFromFiles(save, "Gree@Hall_Bedroom@acno7_2.txt").toString());
        assertEquals("Gree@Hall_Bedroom@acno7_2.txt", next(save, MainACRemoteScreenActivity.class).getIntent().getStringExtra("file"));
    }

    /**
     * Starts the save screen straight from an intent carrying the extras the models list would
     * pass, and taps save once.
     */
    private static SaveACRemoteSCActivity saveAs(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveACRemoteSCActivity.class).putExtra("test_number", 2)
                .putExtra("remotefilename", "acno7.txt").putExtra("rmt_brand_name", "Gree").putExtra("equipmentname", name);
        SaveACRemoteSCActivity save = Robolectric.buildActivity(SaveACRemoteSCActivity.class, intent).setup().get();
        save.findViewById(R.id.save_remote_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return save;
    }

    /**
     * Entry 0 sends microsecond patterns at 40000 Hz; before power on, the other keys send
     * nothing.
     */
    @Test
    public void rawAndTypeRemote() throws Exception {
        IrEmitterShadow.install();
        Activity r = open(0);
        assertEquals("Off", text(r, R.id.id_tempture));
        for (int id : new int[] {FAN, SWING, UP, DOWN}) tap(r, id, 0, null);
        tap(r, POWER, 40000, raw(0, 26));
        assertEquals("24° C", text(r, R.id.id_tempture));
        assertEquals("Fan Medium", text(r, R.id.id_speed_view));
        String[] fans = {"Fan High", "Fan Auto", "Fan Low"};
        // The fan key's command for each label in fans, starting from the Medium shown after power
        // on.
        int[] fanKeys = {3, 0, 1};
        for (int i = 0; i < 3; i++) {
            tap(r, FAN, 40000, raw(0, fanKeys[i]));
            assertEquals(fans[i], text(r, R.id.id_speed_view));
        }
        for (int key : new int[] {5, 6, 7, 4}) tap(r, SWING, 40000, raw(0, key));
        // Up stops at 30 but still resends there; the command is the shown temperature minus 5, so
        // 30 sends 25.
        for (int t = 25; t <= 31; t++) {
            int shown = Math.min(t, 30);
            tap(r, UP, 40000, raw(0, shown - 5));
            assertEquals(shown + "° C", text(r, R.id.id_tempture));
        }
        // Down stops at 16, which sends 11, and keeps resending at the limit.
        for (int t = 29; t >= 15; t--) {
            int shown = Math.max(t, 16);
            tap(r, DOWN, 40000, raw(0, shown - 5));
            assertEquals(shown + "° C", text(r, R.id.id_tempture));
        }
        tap(r, POWER, 40000, raw(0, 27));
        assertEquals("Off", text(r, R.id.id_tempture));
        // Once off, the fan label is hidden and the fan key sends nothing.
        assertEquals(View.GONE, r.findViewById(R.id.id_speed_view).getVisibility());
        tap(r, FAN, 0, null);
    }

    @Test
    public void jsonRemote() throws Exception {
        IrEmitterShadow.install();
        Activity r = open(1);
        tap(r, UP, 0, null);
        tap(r, POWER, 38000, cycles(1, 52));
        assertEquals("24° C", text(r, R.id.id_tempture));
        for (int i = 0; i < 6; i++) {
            // Fan commands repeat every four taps: 24 Low, 25 Medium, 26 High, 27 Auto.
            tap(r, FAN, 38000, cycles(1, 24 + i % 4));
            assertEquals(FAN_CYCLE[i], text(r, R.id.id_speed_view));
        }
        for (int key : new int[] {54, 55, 54}) tap(r, SWING, 38000, cycles(1, key));
        for (int t = 25; t <= 30; t++) {
            // Each degree is four commands apart from 18: 25 sends 29 and 30 sends 49.
            tap(r, UP, 38000, cycles(1, (t - 18) * 4 + 1));
            assertEquals(t + "° C", text(r, R.id.id_tempture));
        }
        // Unlike entry 0, up at 30 sends nothing at all.
        tap(r, UP, 0, null);
        for (int t = 29; t >= 17; t--) {
            int shown = Math.max(t, 18);
            tap(r, DOWN, 38000, cycles(1, (shown - 18) * 4 + 1));
            assertEquals(shown + "° C", text(r, R.id.id_tempture));
        }
        tap(r, POWER, 38000, cycles(1, 53));
        assertEquals("Off", text(r, R.id.id_tempture));
    }

    @Test
    public void plainRemote() throws Exception {
        IrEmitterShadow.install();
        Activity r = open(2);
        tap(r, POWER, 38028, pronto(19));
        assertEquals("Fan Medium", text(r, R.id.id_speed_view));
        for (int i = 0; i < 5; i++) {
            tap(r, FAN, 38000, cycles(2, i % 4));
            assertEquals(FAN_CYCLE[i], text(r, R.id.id_speed_view));
        }
        for (int key : new int[] {4, 5, 4}) tap(r, SWING, 38028, pronto(key));
        // The temperature command is the degree minus 12, so 25 sends 13 and 30 sends 18.
        for (int t = 25; t <= 30; t++) tap(r, UP, 38000, cycles(2, t - 12));
        tap(r, UP, 0, null);
        assertEquals("30° C", text(r, R.id.id_tempture));
        for (int t = 29; t >= 17; t--) {
            int shown = Math.max(t, 18);
            tap(r, DOWN, 38000, cycles(2, shown - 12));
            assertEquals(shown + "° C", text(r, R.id.id_tempture));
        }
        tap(r, POWER, 38028, pronto(20));
    }

    @Test
    public void rawOnlyRemote() throws Exception {
        IrEmitterShadow.install();
        Activity r = open(3);
        tap(r, POWER, 40000, raw(3, 8));
        for (int i = 0; i < 5; i++) {
            tap(r, FAN, 40000, raw(3, 4 + i % 4));
            assertEquals(FAN_CYCLE[i], text(r, R.id.id_speed_view));
        }
        for (int key : new int[] {2, 3, 2}) tap(r, SWING, 40000, raw(3, key));
        for (int t = 25; t <= 31; t++) {
            tap(r, UP, 40000, raw(3, 0));
            assertEquals(Math.min(t, 30) + "° C", text(r, R.id.id_tempture));
        }
        for (int t = 29; t >= 17; t--) {
            tap(r, DOWN, 40000, raw(3, 1));
            assertEquals(Math.max(t, 18) + "° C", text(r, R.id.id_tempture));
        }
        tap(r, POWER, 40000, raw(3, 9));
    }

    @Test
    public void withoutEmitterTapWarns() throws Exception {
        Activity r = open(1);
        int sent = IrEmitterShadow.patterns.size();
        r.findViewById(POWER).performClick();
        assertEquals("Your Device does not have IR Sensor", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, IrEmitterShadow.patterns.size());
    }

    /** Saves entry e of the brand file as the app does and opens the remote screen on it. */
    private static Activity open(int e) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = "Gree@Hall@acno7_" + e + ".txt";
        File dir = new File(app.getFilesDir(), "Favourites/ACRemote");
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), AesCipher.encrypt(entry(e).toString().getBytes(StandardCharsets.UTF_8)));
        Intent intent = new Intent(app, MainACRemoteScreenActivity.class).putExtra("file", name);
        return Robolectric.buildActivity(MainACRemoteScreenActivity.class, intent).setup().get();
    }

    /**
     * The asset file holds an array whose element e is an object keyed by e as a string, e.g.
     * index 2 under "2".
     */
    private static JSONObject entry(int e) throws Exception {
        return RemoteCodeLoader.loadRemotesFromAssets(RuntimeEnvironment.getApplication(), "acno7.txt", "aircondcodes/")
                .getJSONObject(e).getJSONObject(String.valueOf(e));
    }

    /**
     * Fails unless the last started intent targets the given class, then runs that activity
     * through setup with the same intent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Measuring, laying out and idling make the list bind its rows; without this,
     * findViewHolderForAdapterPosition would find no holder.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a remote key; expected null means nothing may be sent. */
    private static void tap(Activity a, int id, int freq, int[] expected) {
        int sent = IrEmitterShadow.patterns.size();
        a.findViewById(id).performClick();
        if (expected == null) {
            assertEquals(sent, IrEmitterShadow.patterns.size());
        } else {
            assertLastSent(sent, freq, expected);
        }
    }

    /**
     * Exactly one pattern must be added, and the frequency and pattern at index before must match.
     */
    private static void assertLastSent(int before, int freq, int[] expected) {
        assertEquals(before + 1, IrEmitterShadow.patterns.size());
        assertEquals(freq, (int) IrEmitterShadow.frequencies.get(before));
        assertArrayEquals(expected, IrEmitterShadow.patterns.get(before));
    }

    /** NEC frame, LSB first: t = leader mark, leader space, mark, 0 space, 1 space. */
    private static int[] frame(int address, int command, int... t) {
        long bits = address | (~address & 0xFF) << 8 | command << 16 | (long) (~command & 0xFF) << 24;
        // 67 slots: two leader values, a mark and space for each of 32 bits, then one closing
        // mark.
        int[] p = new int[67];
        p[0] = t[0];
        p[1] = t[1];
        for (int i = 0; i < 32; i++) {
            p[2 + 2 * i] = t[2];
            p[3 + 2 * i] = (bits >> i & 1) == 1 ? t[4] : t[3];
        }
        p[66] = t[2];
        return p;
    }

    private static int[] raw(int e, int command) {
        // The address steps by 36 per entry from the brand index: entry 0 is 9 and entry 3 is 117.
        return frame(A + 36 * e, command, 9000, 4500, 560, 560, 1690);
    }

    private static int[] cycles(int e, int command) {
        // Timings are carrier cycles: at 38000 Hz, 342 becomes 9000 µs, 171 becomes 4500, 21
        // becomes 553 and 64 becomes 1684.
        return micros(frame(A + 36 * e, command, 342, 171, 21, 21, 64), 38000);
    }

    /** Pronto "0000 006D ...": carrier 1e6 / (0x6D * 0.241246) = 38028 Hz, frame plus a 0x600 gap. */
    private static int[] pronto(int command) {
        // Pronto patterns use the fixed address A + 72 and add one slot at the end for the gap.
        int[] c = java.util.Arrays.copyOf(frame(A + 72, command, 342, 171, 21, 21, 64), 68);
        c[67] = 0x600;
        return micros(c, 38028);
    }

    private static int[] micros(int[] cycles, int freq) {
        int[] us = new int[cycles.length];
        // Rounds each count to whole microseconds, count × 1e6 / freq.
        for (int i = 0; i < us.length; i++) us[i] = (int) Math.round(cycles[i] * 1e6 / freq);
        return us;
    }
}
