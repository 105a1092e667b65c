/*
 * Routes window insets through listeners kept in view tags.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.belrilix.app.R;

public abstract class WindowInsetsDispatcher {
    public static void dispatchWindowInsets(WindowInsets wi, View view) {
        // Forwards insets to the listener stored under the animation-callback tag; nothing happens
        // when that tag is empty.
        View.OnApplyWindowInsetsListener onApplyWindowInsetsListener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (onApplyWindowInsetsListener != null) {
            onApplyWindowInsetsListener.onApplyWindowInsets(view, wi);
        }
    }

    public static void setWindowInsetsListener(View view, ml2 listener) {
        og4 apply;
        if (listener != null) {
            apply = new og4(view, listener);
        } else {
            apply = null;
        }
        // Below API 30 the wrapper, or null when clearing, is also kept under
        // tag_on_apply_window_listener.
        if (Build.VERSION.SDK_INT < 30) {
            view.setTag(R.id.tag_on_apply_window_listener, apply);
        }
        // A view marked with tag_compat_insets_dispatch keeps its current platform listener; only
        // the tags change.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
            return;
        }
        if (apply != null) {
            view.setOnApplyWindowInsetsListener(apply);
        } else {
            // Clearing restores the listener kept under the animation-callback tag, which may
            // itself be null.
            view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
        }
    }
}
