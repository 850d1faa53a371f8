/*
 * Sets whether starting the animator cancels running ObjectAnimators that share its target and
 * properties.
 */
package unnamed;

import android.animation.ObjectAnimator;

public abstract class AnimatorHelper {
    public static void applyAutoCancel(ObjectAnimator animator, boolean enabled) {
        animator.setAutoCancel(enabled);
    }
}
