/*
 * Sets the animation controller to its end value when an animator finishes, then hands the holder
 * and target view to AnimationHelper.finishInstall.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class InstallAnimatorListener extends AnimatorListenerAdapter {
    public final AnimHolder holder;
    public final View targetView;

    public InstallAnimatorListener(AnimHolder $super, View this_onClick) {
        this.holder = $super;
        this.targetView = this_onClick;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The controller is set to 1.0 first, so finishInstall runs only after it holds the end
        // value.
        this.holder.controller.setValue(1.0f);
        AnimationHelper.finishInstall(this.holder, this.targetView);
    }
}
