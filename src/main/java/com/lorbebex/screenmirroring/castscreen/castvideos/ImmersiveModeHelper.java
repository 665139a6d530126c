/*
 * Switches a window between immersive full-screen mode and normal system bars, hiding or showing
 * the action bar to match; a null action bar is skipped.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.view.View;
import android.view.Window;

public class ImmersiveModeHelper {
    public static void setImmersiveMode(androidx.appcompat.app.ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.hide();
        }

        // The three LAYOUT flags let content extend under the system bars, LOW_PROFILE dims the
        // bars and FULLSCREEN hides the status bar.
        final int flags = 0
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static void clearImmersiveMode(androidx.appcompat.app.ActionBar actionBar, Window window) {
        if (actionBar != null) {
            actionBar.show();
        }

        // Keeps the same layout flags so content stays laid out as before while the bars come
        // back, and drops the hiding and dimming flags.
        final int flags = 0
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
