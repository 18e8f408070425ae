// Stand-in for MagicIndicator (not served): moves the tab strip to a selected page with an animation.
package net.lucode.hackware.magicindicator;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * This drives only the one MagicIndicator given to the constructor; the library's helper can drive
 * several, added with attachMagicIndicator.
 */
public class FragmentContainerHelper {

    private final MagicIndicator magicIndicator;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private int duration = 150;
    private int lastIndex;
    private ValueAnimator animator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        this.magicIndicator = magicIndicator;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void handlePageSelected(int selectedIndex) {
        if (selectedIndex == lastIndex) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        magicIndicator.onPageSelected(selectedIndex);
        animator = ValueAnimator.ofFloat(lastIndex, selectedIndex);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                magicIndicator.onPageScrolled(position, value - position, 0);
            }
        });
        lastIndex = selectedIndex;
        animator.start();
    }
}
