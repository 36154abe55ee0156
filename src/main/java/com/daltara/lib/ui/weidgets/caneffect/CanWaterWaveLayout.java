package com.daltara.lib.ui.weidgets.caneffect;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame that draws an expanding translucent circle from the touch point over the view it wraps.
 * Touches still reach the wrapped view, so its click listener and id are unchanged.
 */
public class CanWaterWaveLayout extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float centerX;
    private float centerY;
    private float radius;

    public CanWaterWaveLayout(Context context) {
        super(context);
        paint.setColor(0x33000000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            centerX = event.getX();
            centerY = event.getY();
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(0f, (float) Math.hypot(getWidth(), getHeight()));
            animator.setDuration(400);
            animator.addUpdateListener(this);
            animator.start();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The circle disappears once it covers the whole frame.
        radius = animation.getAnimatedFraction() < 1f ? (Float) animation.getAnimatedValue() : 0f;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (radius > 0f) {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    /**
     * Puts a CanWaterWaveLayout in the view's place in its parent (same index and layout
     * params) and moves the view into it.
     */
    public static class Builder {
        private final View view;

        private Builder(View view) {
            this.view = view;
        }

        public static Builder on(View view) {
            return new Builder(view);
        }

        public CanWaterWaveLayout create() {
            ViewGroup parent = (ViewGroup) view.getParent();
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            CanWaterWaveLayout layout = new CanWaterWaveLayout(view.getContext());
            parent.removeViewAt(index);
            layout.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            parent.addView(layout, index, params);
            return layout;
        }
    }
}
