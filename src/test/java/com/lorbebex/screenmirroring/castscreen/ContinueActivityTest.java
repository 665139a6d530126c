/*
 * Robolectric tests of ContinueActivity's share button and its rate dialog. They check which taps
 * store the ratedialog flag in the package-named preferences, close the dialog, or start the store
 * or share screens.
 */
package com.lorbebex.screenmirroring.castscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContinueActivityTest {

    private ContinueActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(ContinueActivity.class).setup().get();
    }

    @Test
    public void shareNowSendsStoreLinkThroughChooser() {
        activity.findViewById(R.id.share_now).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "https://play.google.com/store/apps/details?id=com.lorbebex.screenmirroring.castscreen"));
    }

    @Test
    public void rateWithoutSmileShakesHintAndKeepsDialog() {
        Dialog dialog = openRateDialog();
        View hint = dialog.findViewById(R.id.ratefirst);
        assertNull(hint.getAnimation());
        dialog.findViewById(R.id.rateconfirm).performClick();
        assertNotNull(hint.getAnimation());
        assertTrue(dialog.isShowing());
        assertFalse(prefs().contains("ratedialog"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickedSmileIsStoredAndOnlyTopTwoOpenStore() {
        for (int smile = 0; smile < 5; smile++) {
            // Cleared on each pass, so the flag checked was written by this pass's tap.
            prefs().edit().clear().commit();
            Dialog dialog = openRateDialog();
            tapSmile(dialog.findViewById(R.id.smile_rating), smile);
            dialog.findViewById(R.id.rateconfirm).performClick();
            assertTrue("smile " + smile, prefs().getBoolean("ratedialog", false));
            assertFalse(dialog.isShowing());
            Intent store = shadowOf(activity).getNextStartedActivity();
            if (smile >= 3) {
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
            } else {
                assertNull("smile " + smile, store);
            }
        }
    }

    @Test
    public void noThanksAndCloseStoreFlagAndDismiss() {
        // Both buttons must store the flag and close the dialog without starting anything.
        for (int button : new int[]{R.id.nobutton, R.id.closethis}) {
            prefs().edit().clear().commit();
            Dialog dialog = openRateDialog();
            dialog.findViewById(button).performClick();
            assertTrue(prefs().getBoolean("ratedialog", false));
            assertFalse(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private Dialog openRateDialog() {
        activity.findViewById(R.id.rate_us).performClick();
        // Runs what the click posted to the main looper before the newest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void tapSmile(View smiles, int index) {
        // A view not yet laid out has width 0, which would put every tap at x 0. It is measured at
        // exactly 1000 pixels wide with an unspecified height, then laid out.
        if (smiles.getWidth() == 0) {
            smiles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            smiles.layout(0, 0, smiles.getMeasuredWidth(), smiles.getMeasuredHeight());
        }
        // Centre of the index-th fifth of the width: with width 1000 and index 3, x = 1000 * 3.5 /
        // 5 = 700.
        float x = smiles.getWidth() * (index + 0.5f) / 5;
        float y = smiles.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down then an up at the same point and time make one tap; each event is recycled after
        // it is dispatched.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            smiles.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private SharedPreferences prefs() {
        // Mode 0 is private mode; the file is named after the package, the one the rate flag is
        // checked in.
        return activity.getSharedPreferences(activity.getPackageName(), 0);
    }
}
