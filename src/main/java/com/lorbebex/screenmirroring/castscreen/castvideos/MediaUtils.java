/*
 * Helpers shared by the media list screens: duration and file-size formatting, a request code, and
 * the one-row Properties popup anchored to a list row.
 */
package com.lorbebex.screenmirroring.castscreen.castvideos;

import android.content.Context;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.SimpleAdapter;

import com.lorbebex.screenmirroring.castscreen.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaUtils {

    /**
     * Shared request code: the folder screen starts the item list with it and reloads only on
     * results that carry it.
     */
    public static final int PLAYER_REQUEST_CODE = 1002;

    public static String emptyText = "";

    static final String[] UNITS = new String[]{"B", "KB", "MB", "GB", "TB"};

    public static String formatDuration(int duration) {
        // The input is in milliseconds; e.g. 3725000 gives hours 1, minutes 125000 / 60000 = 2 and
        // seconds 5000 / 1000 = 5, so "01:02:05", while 65000 gives "01:05" because hours is 0.
        int minutes = (duration % 3600000) / 60000;
        int seconds = ((duration % 3600000) % 60000) / 1000;
        int hours = duration / 3600000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    public static String formatFileSize(long size) {

        // Zero or negative sizes return "0" with no unit, which also keeps log10 away from
        // non-positive input.
        if (size <= 0) return "0";
        // digitGroups is the whole part of log base 1024 of size: 1536 gives 1, so 1536 / 1024 =
        // 1.5 prints as "1.5 KB". UNITS covers groups 0 to 4, which means sizes below 1024^5
        // bytes.
        final int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + UNITS[digitGroups];

    }

    /**
     * Callers treat row 0 as Properties, the only row added here.
     */
    public ListPopupWindow buildPropertiesMenu(Context context, View anchor) {

        ListPopupWindow popup = new ListPopupWindow(context);
        List<Map<String, String>> menuItems = new ArrayList<Map<String, String>>();
        Map<String, String> itemMap = null;

        // Set the menu items
        if (menuItems.isEmpty()) {
            menuItems.clear();
            itemMap = new HashMap<String, String>();
            itemMap.put("item_title", "Properties");
            menuItems.add(itemMap);
        }
        SimpleAdapter adapter = new SimpleAdapter(context, menuItems,
                R.layout.videofilefolderdetails,
                new String[]{"item_title"}, new int[]{R.id.item_text});
        popup.setAnchorView(anchor);
        popup.setAdapter(adapter);
        // Set popup width and horizontal offset
        popup.setWidth((int) (130 * context.getApplicationContext().getResources().getDisplayMetrics().density + 0.5f));
        // Shifts the popup so its right edge lines up with the anchor's; e.g. a 720 px anchor and
        // a 260 px popup give an offset of 460.
        popup.setHorizontalOffset(anchor.getWidth()
                - popup.getWidth());
        return popup;

    }

}
