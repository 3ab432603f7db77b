/*
 * Slides a section open or shut by animating its layout height frame by frame. Expand measures the
 * content first, pins the height to 1 px, shows the view and grows it. Collapse shrinks the view
 * from its last measured height and then hides it. Both end with the height back at wrap_content,
 * so later content changes can resize the view.
 */
package id.co.ixvonex.mdismotraining.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a section by animating its height.
 */
public class ViewAnimation {

    /**
     * Callback for the end of an expand; collapse takes none.
     */
    public interface AnimListener {
        void onFinish();
    }

    /**
     * Shows v and grows it from 1 px to its measured height; the listener runs when it is fully
     * open, and the height is then left as wrap_content.
     */
    public static void expand(final View v, final AnimListener animListener) {
        View parent = (View) v.getParent();
        // A parent that is missing or not yet laid out (width 0) gives an unspecified width, so
        // the content is measured without wrapping to a real width.
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // The animated range starts at 1 px, matching this value, and the view becomes visible
        // only after its height is pinned.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        // Math.max keeps the range non-empty when the content measures 0; the duration then works
        // out to 0 ms. For example, 300 px at density 2 runs for 150 ms.
        ValueAnimator animator = ValueAnimator.ofInt(1, Math.max(targetHeight, 1));
        animator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
                if (animListener != null) animListener.onFinish();
            }
        });
        // 1 dp per millisecond.
        animator.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        animator.start();
    }

    /**
     * Shrinks v from its current height to 0 and then hides it (GONE).
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(initialHeight, 0);
        animator.addUpdateListener(animation -> {
            v.getLayoutParams().height = (int) animation.getAnimatedValue();
            v.requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding before restoring wrap_content keeps the view from showing its full height
                // for a frame.
                v.setVisibility(View.GONE);
                v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                v.requestLayout();
            }
        });
        animator.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        animator.start();
    }
}
