/*
 * Wraps a platform WindowInsetsAnimation so the InsetsAnimationBase API reads and drives it
 * directly. Each overridden getter, and setFraction, forwards to the wrapped animation. The static
 * helpers turn platform bounds into InsetsValue. setCallback installs a platform callback adapter
 * on a view, or clears it.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsetsAnimation;

public final class InsetsAnimationImpl extends InsetsAnimationBase {
    public final WindowInsetsAnimation animation;

    public static InsetsValue getUpperBound(WindowInsetsAnimation.Bounds bounds) {
        return InsetsValue.from(bounds.getUpperBound());
    }

    public static InsetsValue getLowerBound(WindowInsetsAnimation.Bounds bounds) {
        return InsetsValue.from(bounds.getLowerBound());
    }

    public InsetsAnimationImpl(WindowInsetsAnimation windowInsetsAnimation) {
        // Zero and null go to the base, because every accessor overridden here reads the wrapped
        // animation instead.
        super(0, null, 0L);
        this.animation = windowInsetsAnimation;
    }

    public static void setCallback(View view, InsetsAnimationCallback callback) {
        // A null callback clears the view's platform callback; any other callback is first wrapped
        // in an adapter.
        PlatformInsetsCallback platformCallback = callback != null ? new PlatformInsetsCallback(callback) : null;
        view.setWindowInsetsAnimationCallback(platformCallback);
    }

    @Override
    public final float getAlpha() {
        return this.animation.getAlpha();
    }

    @Override
    public final long getDurationMillis() {
        return this.animation.getDurationMillis();
    }

    @Override
    public final float getInterpolatedFraction() {
        return this.animation.getInterpolatedFraction();
    }

    @Override
    public final int getTypeMask() {
        return this.animation.getTypeMask();
    }

    @Override
    public final void setFraction(float f) {
        this.animation.setFraction(f);
    }
}
