package com.galvivel.fakevideocall.fakevideo.call.appviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * Button that is dragged sideways. A release once the drag has passed the swipe distance confirms
 * the swipe; a release before it aborts the swipe, and the button goes back.
 */
public class ButtonsSwipeCall extends Button {

    /**
     * Told of a touch on the button, then of how the swipe ended.
     */
    public interface Swipe {
        void onButtonPress();

        void onSwipeCancel();

        void onSwipeConfirm();
    }

    private static final int SWIPE_DISTANCE_DP = 100;

    private final List<Swipe> callbacks = new ArrayList<>();
    private float downX;

    public ButtonsSwipeCall(Context context) {
        super(context);
    }

    public ButtonsSwipeCall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonsSwipeCall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnSwipeCallback(Swipe callback) {
        callbacks.add(callback);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates, since the button's own ones move with it.
        float dragged = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                for (Swipe callback : callbacks) {
                    callback.onButtonPress();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dragged);
                return true;
            case MotionEvent.ACTION_UP:
                boolean confirmed = Math.abs(dragged) >= SWIPE_DISTANCE_DP * getResources().getDisplayMetrics().density;
                for (Swipe callback : callbacks) {
                    if (confirmed) {
                        callback.onSwipeConfirm();
                    } else {
                        callback.onSwipeCancel();
                    }
                }
                if (!confirmed) {
                    setTranslationX(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away, not released: the button only goes back.
                setTranslationX(0);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
