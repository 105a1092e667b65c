/*
 * Static helpers that each wrap one newer Android API call. They cover accessibility node state,
 * the OK Lab color space, clearing a notification's short critical text, and copying predictive
 * back events into BackEventData.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;
import kotlin.jvm.internal.Intrinsics;

public abstract class CompatHelpers {

    public static int getCheckedState(AccessibilityNodeInfo info) {
        return info.getChecked();
    }

    public static int getExpandedState(AccessibilityNodeInfo info) {
        return info.getExpandedState();
    }

    public static java.lang.CharSequence getSupplementalDescription(AccessibilityNodeInfo info) {
        return info.getSupplementalDescription();
    }

    public static boolean isFieldRequired(AccessibilityNodeInfo info) {
        return info.isFieldRequired();
    }

    public static final android.graphics.ColorSpace getOkLabColorSpace(ColorSpaceKey key) {
        // Only the OK_LAB key maps to a platform color space; every other key, including null,
        // yields null.
        if (Intrinsics.areEqual(key, ColorSpaceType.OK_LAB)) {
            return android.graphics.ColorSpace.get(android.graphics.ColorSpace.Named.OK_LAB);
        }
        return null;
    }

    public static void clearShortCriticalText(Notification.Builder builder) {
        // Passing null clears any short critical text set earlier on this builder.
        builder.setShortCriticalText(null);
    }

    public static final BackEventData toBackEventData(BackEvent event) {
        float touchX = event.getTouchX();
        float touchY = event.getTouchY();
        float progress = event.getProgress();
        int swipeEdge = event.getSwipeEdge();
        // Frame time is read only on API level 36 or later, so older releases report 0 in
        // BackEventData.
        long frameMillis = Build.VERSION.SDK_INT >= 36 ? event.getFrameTimeMillis() : 0L;
        // The constructor order differs from the reads above: swipe edge first, then progress,
        // then touch x and touch y.
        return new BackEventData(swipeEdge, progress, touchX, touchY, frameMillis);
    }
}
