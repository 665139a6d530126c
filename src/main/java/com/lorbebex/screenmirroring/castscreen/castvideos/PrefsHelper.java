/*
 * Saves and reads one int per video in the default shared preferences, using the video's path as
 * the key.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.content.Context;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static void putIntPref(Context context, VideoItem video) {
        // Stores the value of getBitrate; commit() writes to disk synchronously on the calling
        // thread.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(video.getPath(), video.getBitrate()).commit();
    }

    public static int getIntPref(Context context, String path) {
        // Returns 0 for a path that was never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(path, 0);
    }
}
