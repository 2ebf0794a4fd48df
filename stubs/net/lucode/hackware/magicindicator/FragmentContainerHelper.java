/*
 * Stand-in for MagicIndicator's FragmentContainerHelper (the library is not served here): moves the
 * bound indicator's selection to a new index, then slides it there, so the titles receive
 * onSelected/onDeselected at once and onLeave/onEnter while it moves.
 */
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Drives one indicator and offers only the animated switch, with its 150 ms duration and
 * interpolator fixed. MagicIndicator's helper can attach several indicators and can also switch
 * without animation.
 */
public class FragmentContainerHelper {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;
    private static final long DURATION_MILLIS = 150;

    private final MagicIndicator magicIndicator;
    private int lastSelectedIndex;
    private ValueAnimator scrollAnimator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void handlePageSelected(final int selectedIndex) {
        if (magicIndicator == null || lastSelectedIndex == selectedIndex) {
            return;
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        int fromIndex = lastSelectedIndex;
        lastSelectedIndex = selectedIndex;
        magicIndicator.onPageScrollStateChanged(SCROLL_STATE_SETTLING);
        magicIndicator.onPageSelected(selectedIndex);
        scrollAnimator = ValueAnimator.ofFloat(fromIndex, selectedIndex);
        scrollAnimator.setDuration(DURATION_MILLIS);
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float position = (Float) animation.getAnimatedValue();
                int index = (int) Math.floor(position);
                magicIndicator.onPageScrolled(index, position - index, 0);
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    magicIndicator.onPageScrolled(selectedIndex, 0f, 0);
                    magicIndicator.onPageScrollStateChanged(SCROLL_STATE_IDLE);
                }
            }
        });
        scrollAnimator.start();
    }
}
