package com.galvivel.fakevideocall.fakevideo.call.appviews;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout around a button that draws rings spreading out from the middle and fading, over and over,
 * once startRippleAnimation is called. The rings stop when the layout leaves the window.
 */
public class ButtonRippels extends RelativeLayout {

    private static final int RING_COUNT = 3;
    private static final long RING_DURATION_MS = 3000;
    private static final float RING_START_SCALE = 0.3f;

    private final List<ValueAnimator> animators = new ArrayList<>();

    public ButtonRippels(Context context) {
        super(context);
    }

    public ButtonRippels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonRippels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRippleAnimation() {
        for (int i = 0; i < RING_COUNT; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0x66FFFFFF);
            View ring = new View(getContext());
            ring.setBackground(circle);
            ring.setScaleX(RING_START_SCALE);
            ring.setScaleY(RING_START_SCALE);
            // Behind the held button, filling this layout at full scale.
            addView(ring, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(ring,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, RING_START_SCALE, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, RING_START_SCALE, 1f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f));
            animator.setDuration(RING_DURATION_MS);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // The rings start one after another, evenly spread over one ring's duration.
            animator.setStartDelay(i * RING_DURATION_MS / RING_COUNT);
            animator.start();
            animators.add(animator);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
