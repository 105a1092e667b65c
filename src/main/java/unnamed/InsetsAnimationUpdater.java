/*
 * Drives one frame of a window-insets animation from a ValueAnimator. On each tick it advances the
 * shared StateHolder's driver and reads back the interpolated fraction. It then builds a new
 * InsetsSet from the start insets, scaling only the inset types selected by typeMask, and applies
 * the result to the view together with that state.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.PathInterpolator;

import java.util.Collections;
import java.util.List;

public final class InsetsAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;
    public final StateHolder state;
    public final InsetsSet startInsets;
    public final int typeMask;
    public final InsetsSet endInsets;

    public InsetsAnimationUpdater(StateHolder stateHolder, InsetsSet insetsSet, InsetsSet insetsSet2, int i, View view) {
        this.state = stateHolder;
        this.startInsets = insetsSet;
        this.endInsets = insetsSet2;
        this.typeMask = i;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float fraction = animator.getAnimatedFraction();
        StateHolder holder = this.state;
        // The driver must be fed the raw fraction before its interpolated value is read on the
        // next line.
        holder.driver.setFraction(fraction);
        float amount = holder.driver.getInterpolatedFraction();
        PathInterpolator pathInterpolator = InsetsAnimationHelper.interpolator;

        InsetsBuilder builder;
        InsetsSet insets = this.startInsets;
        int sdkVersion = Build.VERSION.SDK_INT;
        // The builder class is chosen by the running SDK level, newest first, and is always seeded
        // from the start insets.
        if (sdkVersion >= 36) {
            builder = new Api36Builder(insets);
        }
        else if (sdkVersion >= 35) {
            builder = new Api35Builder(insets);
        }
        else if (sdkVersion >= 34) {
            builder = new Api34Builder(insets);
        }
        else if (sdkVersion >= 31) {
            builder = new Api31Builder(insets);
        }
        else if (sdkVersion >= 30) {
            builder = new Api30Builder(insets);
        }
        else if (sdkVersion >= 29) {
            builder = new Api29Builder(insets);
        }
        else {
            builder = new BaseBuilder(insets);
        }

        // Walks the ten single-bit type flags 1, 2, 4, …, 512. Types outside the mask are copied
        // unchanged from the start insets.
        for (int typeBit = 1; typeBit <= 512; typeBit <<= 1) {
            int maskValue = this.typeMask;
            if ((maskValue & typeBit) == 0) {
                builder.setInsets(typeBit, insets.impl.getInsets(typeBit));
            }
            else {
                InsetsValue startInsets = insets.impl.getInsets(typeBit);
                InsetsValue endInsets = this.endInsets.impl.getInsets(typeBit);

                // Each side is (start − end) × (1 − amount), rounded by adding 0.5 and truncating.
                // For example, start bottom 300, end bottom 0 and amount 0.25 give 300 × 0.75 =
                // 225.
                int left = (int)(((startInsets.left - endInsets.left) * (1.0f - amount)) + 0.5);
                int top = (int)(((startInsets.top - endInsets.top) * (1.0f - amount)) + 0.5);
                int right = (int)(((startInsets.right - endInsets.right) * (1.0f - amount)) + 0.5);
                int bottom = (int)(((startInsets.bottom - endInsets.bottom) * (1.0f - amount)) + 0.5);

                InsetsValue animatedInsets = InsetsSet.createInsets(startInsets, left, top, right, bottom);
                builder.setInsets(typeBit, animatedInsets);
            }
        }

        InsetsSet finalInsets = builder.build();
        List<StateHolder> states = Collections.singletonList(this.state);

        // The state is passed as a one-element list alongside the rebuilt insets.
        InsetsAnimationHelper.applyToView(this.view, finalInsets, states);
    }
}
