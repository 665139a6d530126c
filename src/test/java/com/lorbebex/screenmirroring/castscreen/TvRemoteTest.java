/*
 * Runs the TV remote part end to end against IrEmitterShadow, which records every IR transmission
 * as a carrier frequency and a pattern of microsecond durations. The main test picks a brand,
 * passes the guide and the loading screen, tries the three test codes of its set, and names the
 * one that worked. It then reopens that remote from the saved list and compares each transmitted
 * pattern with frames built here by nec() or manchester(). Both builders convert each duration to
 * whole carrier cycles and back, so the expected arrays carry the same rounding as the recorded
 * ones. The recorded lists are static, so tests that count transmissions call install() or clear
 * them first.
 */
package com.lorbebex.screenmirroring.castscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbebex.screenmirroring.castscreen.tvremote.CompanychoseActivity;
import com.lorbebex.screenmirroring.castscreen.tvremote.CryptoUtil;
import com.lorbebex.screenmirroring.castscreen.tvremote.FileInfoTaskActivity;
import com.lorbebex.screenmirroring.castscreen.tvremote.FirstActivity;
import com.lorbebex.screenmirroring.castscreen.tvremote.OwnSCNameActivity;
import com.lorbebex.screenmirroring.castscreen.tvremote.RemoteDataLoader;
import com.lorbebex.screenmirroring.castscreen.tvremote.RemoteGuideActivity;
import com.lorbebex.screenmirroring.castscreen.tvremote.TVRemoteScreenActivity;
import com.lorbebex.screenmirroring.castscreen.tvremote.VariantModelsListActivity;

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
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IrEmitterShadow.class)
public class TvRemoteTest {
    private static final int SONY = 57; // brand index of "Sony", tvno84, NEC typed set

    @Test
    public void pickBrandTestSaveAndUseRemote() throws Exception {
        IrEmitterShadow.install();
        ActivityController<FirstActivity> firstCtl = Robolectric.buildActivity(FirstActivity.class).setup();
        FirstActivity first = firstCtl.get();
        assertEquals(View.VISIBLE, first.findViewById(R.id.no_remote).getVisibility());
        first.findViewById(R.id.add_in_center).performClick();
        Activity brands = launch(shadowOf(first).getNextStartedActivity(), CompanychoseActivity.class);
        // Pausing the list screen here means the later resume() runs its resume path again, which
        // is when the saved remote is expected to show up.
        firstCtl.pause();

        EditText search = brands.findViewById(R.id.search_filter);
        // A query matching no brand shows the no-results view; "sony" then narrows the list to
        // exactly one row.
        search.setText("zzq");
        assertEquals(View.VISIBLE, brands.findViewById(R.id.nosearchresults).getVisibility());
        search.setText("sony");
        assertEquals(View.GONE, brands.findViewById(R.id.nosearchresults).getVisibility());
        RecyclerView brandList = brands.findViewById(R.id.losebellyfatrecyclerview);
        assertEquals(1, brandList.getAdapter().getItemCount());
        assertEquals("Sony", rowText(row(brandList, 0)));
        row(brandList, 0).performClick();
        Intent guideIntent = shadowOf(brands).getNextStartedActivity();
        assertEquals("Sony", guideIntent.getStringExtra("rmt_brand_name"));
        // The chosen row passes the brand name and the code-set file name on to the guide.
        assertEquals("tvno84.txt", guideIntent.getStringExtra("remotefilename"));
        Activity guide = launch(guideIntent, RemoteGuideActivity.class);

        guide.findViewById(R.id.next_btn).performClick();
        Activity task = launch(shadowOf(guide).getNextStartedActivity(), FileInfoTaskActivity.class);
        // The loading screen moves on by timer; seven seconds of looper time let it reach its done
        // text and show the next button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(task.getString(R.string.donetxt1), ((TextView) task.findViewById(R.id.text_1)).getText().toString());
        assertEquals(View.VISIBLE, task.findViewById(R.id.next_btn).getVisibility());
        // The first press of next only opens the rating dialog and starts nothing; after "no", a
        // second press moves on to the models list.
        task.findViewById(R.id.next_btn).performClick();
        assertNull(shadowOf(task).getNextStartedActivity());
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.nobutton).performClick();
        task.findViewById(R.id.next_btn).performClick();
        Activity models = launch(shadowOf(task).getNextStartedActivity(), VariantModelsListActivity.class);

        RecyclerView modelList = models.findViewById(R.id.recycler_testapp);
        assertEquals(3, modelList.getAdapter().getItemCount());
        // Expected frames for the set's three test entries; they differ in carrier, address and
        // the optional tail, which nec() takes in carrier cycles.
        int[][] expected = {
                nec(38000, SONY, 0), nec(38028, SONY + 75, 0, 0x600), nec(38000, 150 + SONY, 0)};
        int[] freqs = {38000, 38028, 38000};
        for (int e = 0; e < 3; e++) {
            row(modelList, e).performClick();
            // Each row tap transmits exactly one frame, so the recorded count grows by one per
            // entry.
            assertEquals(e + 1, IrEmitterShadow.patterns.size());
            assertEquals(freqs[e], (int) IrEmitterShadow.frequencies.get(e));
            assertArrayEquals("entry " + e, expected[e], IrEmitterShadow.patterns.get(e));
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("Is TV Respond?", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
            // Only entry 1 is confirmed as working and the others are answered no; the single
            // intent that follows carries it as test_number 1.
            confirm.findViewById(e == 1 ? R.id.positiveBtn : R.id.negativeBtn).performClick();
        }
        Intent nameIntent = shadowOf(models).getNextStartedActivity();
        assertEquals(1, nameIntent.getIntExtra("test_number", -1));
        assertNull(shadowOf(models).getNextStartedActivity());
        Activity naming = launch(nameIntent, OwnSCNameActivity.class);

        File dir = new File(naming.getFilesDir(), "Favourites/TVRemote");
        EditText name = naming.findViewById(R.id.search_filter);
        // An empty name is rejected with a toast and nothing is written; the folder may not exist
        // yet, in which case list() returns null.
        name.setText("");
        naming.findViewById(R.id.save_remote_button).performClick();
        assertEquals("Please enter device name", ShadowToast.getTextOfLatestToast());
        assertTrue(dir.list() == null || dir.list().length == 0);
        name.setText("Living Room");
        // Runs the save task's background work on the calling thread; the idle below then delivers
        // what it posted to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        naming.findViewById(R.id.save_remote_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved name joins brand, device name and the set file with the chosen test number,
        // using '@': "Sony", "Living Room", "tvno84" plus "_1".
        String fileName = "Sony@Living Room@tvno84_1.txt";
        assertArrayEquals(new String[]{fileName}, dir.list());
        Intent remoteIntent = shadowOf(naming).getNextStartedActivity();
        assertEquals(TVRemoteScreenActivity.class.getName(), remoteIntent.getComponent().getClassName());
        assertEquals(fileName, remoteIntent.getStringExtra("file"));

        // Resuming the paused list screen makes it pick up the newly written file.
        firstCtl.resume();
        RecyclerView saved = first.findViewById(R.id.listSavedRemote);
        assertEquals(View.GONE, first.findViewById(R.id.no_remote).getVisibility());
        assertEquals(1, saved.getAdapter().getItemCount());
        assertEquals("Living Room", rowText(row(saved, 0)));
        row(saved, 0).performClick();
        Intent openIntent = shadowOf(first).getNextStartedActivity();
        assertEquals(fileName, openIntent.getStringExtra("file"));
        Activity remote = launch(openIntent, TVRemoteScreenActivity.class);

        // Keys are found by tag; vol_up sends with entry 1's carrier, address and tail but with
        // command 11.
        remote.getWindow().getDecorView().findViewWithTag("vol_up").performClick();
        assertEquals(4, IrEmitterShadow.patterns.size());
        assertEquals(38028, (int) IrEmitterShadow.frequencies.get(3));
        assertArrayEquals(nec(38028, SONY + 75, 11, 0x600), IrEmitterShadow.patterns.get(3));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoRemote() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Favourites/TVRemote");
        dir.getParentFile().mkdirs();
        dir.createNewFile(); // a file where the folder belongs: nothing can be written into it
        // The extras include a preset device name, so pressing save goes straight to the write
        // instead of the empty-name toast.
        Activity naming = launch(new Intent(app, OwnSCNameActivity.class).putExtra("test_number", 1).putExtra("remotefilename", "tvno84.txt")
                .putExtra("rmt_brand_name", "Sony").putExtra("equipmentname", "Living Room"), OwnSCNameActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        naming.findViewById(R.id.save_remote_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The write fails because Favourites/TVRemote is a plain file, so the screen reports the
        // storage error and opens no remote.
        assertEquals("Sorry ! Your remote not save check device storage", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(naming).getNextStartedActivity());
    }

    @Test
    public void remoteButtonWithoutEmitterWarns() throws Exception {
        // install() is not called here, so the IR service and feature it registers are absent;
        // clearing the list makes the zero count cover only this test.
        IrEmitterShadow.patterns.clear();
        // A stored remote whose only key is vol_up, given as a comma-separated duration list.
        Activity remote = openSaved("Sony@Den@tvno84_0.txt", "{\"vol_up\":\"38000,342,171,21\"}");
        remote.getWindow().getDecorView().findViewWithTag("vol_up").performClick();
        assertEquals("Your Device does not have IR Sensor", ShadowToast.getTextOfLatestToast());
        assertEquals(0, IrEmitterShadow.patterns.size());
    }

    @Test
    public void rc5AndRc6TypedSetsSendManchesterFrames() throws Exception {
        IrEmitterShadow.install();
        Context app = RuntimeEnvironment.getApplication();
        for (int b : new int[]{49, 50}) { // Samsung tvno72: rc5, Samsung Smart tvno73: rc6
            String file = b == 49 ? "tvno72.txt" : "tvno73.txt";
            Intent intent = new Intent().putExtra("rmt_brand_name", "Samsung").putExtra("remotefilename", file);
            intent.setClassName(app, VariantModelsListActivity.class.getName());
            Activity models = launch(intent, VariantModelsListActivity.class);
            // Row 2 is the third test entry; in both sets it is sent as command 12.
            row(models.findViewById(R.id.recycler_testapp), 2).performClick();
            // Each pass transmits twice (test entry, then vol_up), so brand 49 fills indexes 0 and
            // 1 and brand 50 fills 2 and 3.
            int sent = 2 * (b - 49);
            assertEquals(36000, (int) IrEmitterShadow.frequencies.get(sent));
            assertArrayEquals("brand " + b, manchester(b, 12), IrEmitterShadow.patterns.get(sent));

            // A remote saved from this set sends its other keys in the same protocol: Vol + is command 16.
            Activity remote = openSaved("Samsung@Bedroom@" + file.replace(".txt", "_2.txt"),
                    RemoteDataLoader.loadRemotesArray(app, file, "telecodes/").getJSONObject(2).getJSONObject("2").toString());
            // The remote opened above holds entry 2's key map as read by RemoteDataLoader from
            // telecodes/; its vol_up must use the same 36 kHz carrier and Manchester coding.
            remote.getWindow().getDecorView().findViewWithTag("vol_up").performClick();
            assertEquals(36000, (int) IrEmitterShadow.frequencies.get(sent + 1));
            assertArrayEquals("brand " + b + " vol_up", manchester(b, 16), IrEmitterShadow.patterns.get(sent + 1));
        }
    }

    /** Stores the remote as the naming screen does (encrypted under Favourites/TVRemote) and opens it. */
    private static Activity openSaved(String file, String json) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "Favourites/TVRemote");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            out.write(CryptoUtil.encrypt(json.getBytes("UTF-8")));
        }
        // The remote screen receives only the file name; the file itself sits in
        // Favourites/TVRemote under the app's files directory.
        return launch(new Intent(app, TVRemoteScreenActivity.class).putExtra("file", file), TVRemoteScreenActivity.class);
    }

    /** Brand b's typed frame for a command: RC5 (address b % 32) for brand 49, RC6 mode 0 (address b) for 50. */
    private static int[] manchester(int b, int command) {
        List<Boolean> halves = new ArrayList<>();
        if (b == 49) {
            // RC5's 14 bits, highest first: start bits 1 and 1, toggle 0, five address bits and
            // six command bits; for brand 49 the address is 49 % 32 = 17.
            int bits = 0b110 << 11 | (b % 32) << 6 | command;
            // One unit per half: a 0 bit is mark then space and a 1 bit is space then mark, so the
            // first start bit opens with a space that manchester() trims.
            for (int i = 13; i >= 0; i--) add(halves, 1, (bits >> i & 1) == 0, (bits >> i & 1) == 1);
        } else {
            // Leader of six units of mark and two of space, then the start bit as mark-space and
            // three zero mode bits as space-mark.
            add(halves, 6, true);
            add(halves, 2, false);
            add(halves, 1, true, false, false, true, false, true, false, true);
            // The trailer bit takes two units per half, space then mark here.
            add(halves, 2, false, true);
            // Sixteen data bits follow, the address byte then the command byte, each 1 as
            // mark-space and each 0 as space-mark.
            int data = b << 8 | command;
            for (int i = 15; i >= 0; i--) add(halves, 1, (data >> i & 1) == 1, (data >> i & 1) == 0);
        }
        // The half-bit unit is 889 µs for RC5 and 444 µs for RC6.
        return manchester(halves, b == 49 ? 889 : 444);
    }

    /**
     * Appends each level units times, so add(h, 2, false, true) gives false, false, true, true.
     */
    private static void add(List<Boolean> halves, int units, boolean... levels) {
        for (boolean level : levels) for (int i = 0; i < units; i++) halves.add(level);
    }

    /** Runs of equal halves as mark/space microseconds at 36 kHz (via carrier cycles), outer spaces dropped. */
    private static int[] manchester(List<Boolean> halves, int unitUs) {
        while (!halves.get(0)) halves.remove(0);
        while (!halves.get(halves.size() - 1)) halves.remove(halves.size() - 1);
        // n counts the halves in the current run; when a run ends its total is emitted and n is
        // set to 0, which the loop's n++ turns into 1 for the next run.
        List<Integer> runs = new ArrayList<>();
        for (int i = 0, n = 1; i < halves.size(); i++, n++) {
            if (i + 1 == halves.size() || halves.get(i + 1) != halves.get(i)) {
                // Example: one RC5 half of 889 µs is 32.004 cycles, rounded to 32, and 888.9 µs
                // back, rounded to 889; a doubled half gives 64 cycles and 1778 µs. Products such
                // as 6 * 444 * 36000 stay within int range.
                long cycles = Math.round(n * unitUs * 36000 / 1e6);
                runs.add((int) Math.round(cycles * 1e6 / 36000));
                n = 0;
            }
        }
        return runs.stream().mapToInt(Integer::intValue).toArray();
    }

    /** NEC frame in microseconds as sent at freq: each duration to carrier cycles and back; tail in cycles. */
    static int[] nec(int freq, int address, int command, int... tail) {
        // Packs the 32 data bits low byte first: address, its inverse, command, its inverse;
        // address 57, for instance, gives 57 and 198 in the low two bytes.
        int frame = address | (~address & 0xFF) << 8 | command << 16 | (~command & 0xFF) << 24;
        // Leader of a 9000 µs mark and a 4500 µs space.
        List<Integer> us = new ArrayList<>(List.of(9000, 4500));
        // Bits go out least significant first, each as a 560 µs mark followed by a space of 560 µs
        // for 0 or 1690 µs for 1.
        for (int i = 0; i < 32; i++) {
            us.add(560);
            us.add((frame >>> i & 1) == 1 ? 1690 : 560);
        }
        // Closing 560 µs mark; any tail entries come after it.
        us.add(560);
        int[] out = new int[us.size() + tail.length];
        for (int i = 0; i < out.length; i++) {
            // At 38000 Hz, 560 µs is 21.28 cycles, rounded to 21, and 552.6 µs back, giving 553;
            // 1690 becomes 64 cycles and 1684; 9000 stays 9000. Tail values are already in cycles
            // and get only the second conversion.
            long cycles = i < us.size() ? Math.round(us.get(i) * freq / 1e6) : tail[i - us.size()];
            out[i] = (int) Math.round(cycles * 1e6 / freq);
        }
        return out;
    }

    /**
     * Checks that the intent targets the expected class before building it, so a wrong navigation
     * fails here with both class names shown.
     */
    static <T extends Activity> T launch(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static View row(RecyclerView rv, int i) {
        // Measuring and laying out at 1080 by 4000 makes the list bind its rows; without a layout,
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Both the brand list and the saved-remotes list show each row's label in tv_title.
     */
    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }
}
