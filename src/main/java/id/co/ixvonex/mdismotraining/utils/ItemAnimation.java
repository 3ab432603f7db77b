package id.co.ixvonex.mdismotraining.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Entry animation of list rows.
 */
public class ItemAnimation {

    private static final long DURATION = 500;

    /**
     * Fades the row in. Every adapter passes type 0, the fade. A position of 0 or more staggers
     * the start by position, so the rows of a first load appear one after another; -1 starts at
     * once.
     */
    public static void animate(View view, int position, int type) {
        view.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setStartDelay(position < 0 ? 0 : position * DURATION / 3);
        animator.setDuration(DURATION);
        animator.start();
    }
}
