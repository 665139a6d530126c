/*
 * Pads every RecyclerView row by one spacing value on the left, right and bottom, and adds top
 * padding only to the row at layout position 0, so the gap between neighbouring rows is one
 * spacing, not two.
 */
package com.lorbebex.screenmirroring.castscreen.tvremote;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = this.spacing;
        outRect.right = this.spacing;
        outRect.bottom = this.spacing;
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = this.spacing;
        } else {
            outRect.top = 0;
        }
    }
}
