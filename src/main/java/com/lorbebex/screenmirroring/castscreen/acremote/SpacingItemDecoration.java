/*
 * Adds even pixel spacing around RecyclerView items without doubling it between neighbours.
 */
package com.lorbebex.screenmirroring.castscreen.acremote;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * spacing is in pixels, applied as given.
     */
    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        // Only the item at layout position 0 gets top spacing; the others rely on the bottom
        // spacing of the item above. With spacing 16, each gap between items is 16, not 32.
        outRect.top = parent.getChildLayoutPosition(view) == 0 ? spacing : 0;
    }
}
