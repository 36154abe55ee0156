/*
 * Draws five stars: onMeasure asks for five square cells, touches turn x into a star number, and
 * onDraw fills stars up to it.
 */
package com.daltara.lib.ui.titratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars. Touching a star sets the rating to its number; 0 means nothing chosen yet.
 */
public class TitRatingBar extends View {
    private static final int STARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float rating;

    public TitRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 32dp in pixels; at density 2 a cell is 64px, so the preferred size is 320 by 64.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cell = getWidth() / (float) STARS;
        // Every touch event, move included, sets the rating. Width 320: x 200 gives 200/64 = 3.1,
        // truncated to 3, plus 1 = 4; x past either edge is clamped to 1 or 5.
        rating = Math.max(1, Math.min(STARS, (int) (event.getX() / cell) + 1));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) STARS;
        float cy = getHeight() / 2f;
        float outer = Math.min(cell, getHeight()) * 0.45f;
        for (int i = 0; i < STARS; i++) {
            float cx = cell * i + cell / 2f;
            star.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points 36 degrees apart from the top, alternating the outer radius and 0.4
                // of it, trace the five-pointed outline.
                double angle = Math.PI / 5 * k - Math.PI / 2;
                float r = k % 2 == 0 ? outer : outer * 0.4f;
                float x = cx + (float) (r * Math.cos(angle));
                float y = cy + (float) (r * Math.sin(angle));
                if (k == 0) {
                    star.moveTo(x, y);
                } else {
                    star.lineTo(x, y);
                }
            }
            star.close();
            // Star i takes the first color while i < rating, so rating 3 fills indices 0 to 2.
            paint.setColor(i < rating ? 0xFFFFC107 : 0xFFBDBDBD);
            canvas.drawPath(star, paint);
        }
    }
}
