/*
 * Drives the cast entry screen, FirstActivity, under Robolectric and checks where each of its
 * buttons leads. Each test builds a fresh activity through open(), clicks a view and reads the
 * intent the shadow recorded as started. getNextStartedActivity consumes that intent, so each call
 * sees the next one in order. The storage tests cover both branches of the search-later button.
 * With READ_EXTERNAL_STORAGE already granted it opens the video folders at once. Without it, the
 * screen asks for the permission and, on denial, shows a dialog whose positive button leads to the
 * app's settings page.
 */
package com.lorbebex.screenmirroring.castscreen;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.lorbebex.screenmirroring.castscreen.acremote.CompanySelectionActivity;
import com.lorbebex.screenmirroring.castscreen.castvideos.AllVideoRespFoldersList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenMirroringTest {

    /**
     * The one permission the screen is expected to request, reused as the permissions argument
     * when results are fed back to onRequestPermissionsResult.
     */
    private static final String[] STORAGE = {READ_EXTERNAL_STORAGE};

    @Test
    public void searchLaterWithStorageGrantedOpensVideoFolders() {
        // Granting before the activity is built makes the search-later click take the
        // already-granted branch, so no permission request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        FirstActivity activity = open();
        activity.findViewById(R.id.search_later).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllVideoRespFoldersList.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("MEDIA_TYPE"));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // A granted result with request code 1 must not open the settings dialog; idling the main
        // looper runs anything the callback posted before the dialog check.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedStorageAsksThenOffersSettings() {
        FirstActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.search_later).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The permission request itself shows up as a started activity with this action; consuming
        // it here lets the next call prove that no other screen was opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // A denial under the same request code is what brings up the dialog checked below.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Need Storage Permission", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // The positive button must open the app-details page for this package (data "package:"
        // plus the package name), show a toast and dismiss the dialog.
        dialog.findViewById(R.id.positiveBtn).performClick();
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        assertEquals("Go to Permissions to Grant Storage", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void otherButtonsOpenRemoteShareAndPrivacyPolicy() {
        FirstActivity activity = open();
        // search_now leads to the remote's company picker.
        activity.findViewById(R.id.search_now).performClick();
        assertEquals(CompanySelectionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; that inner intent's text must
        // carry a Play Store details link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));

        activity.findViewById(R.id.privacy_policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy-policy.example/", policy.getDataString());
    }

    /**
     * Runs the activity through create, start and resume (setup) so its views and click listeners
     * exist before any test clicks them.
     */
    private static FirstActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class);
        return Robolectric.buildActivity(FirstActivity.class, intent).setup().get();
    }
}
