package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the SmileRating view (the library is not served here): five smiles side by side,
 * drawn as plain circles, the selected one in another colour. A tap selects the smile under the
 * finger.
 */
public class SmileRating extends View {

    private static final int COUNT = 5;
    private static final int HEIGHT_DP = 56;

    private final Paint plain = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedSmile = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        plain.setColor(0xFFBDBDBD);
        selected.setColor(0xFFFFB300);
    }

    /**
     * -1 until a smile is picked, else its index 0-4 from the left.
     */
    public int getSelectedSmile() {
        return selectedSmile;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(height * COUNT, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getWidth() / COUNT;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 0; i < COUNT; i++) {
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, i == selectedSmile ? selected : plain);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // A finger lifted outside the view selects nothing.
        if (event.getAction() == MotionEvent.ACTION_UP && event.getX() >= 0 && event.getX() < getWidth()
                && event.getY() >= 0 && event.getY() < getHeight()) {
            selectedSmile = (int) (event.getX() * COUNT / getWidth());
            invalidate();
            performClick();
        }
        return true;
    }
}
