/*
 * Display listener whose behaviour depends on kind. With kind 0 the target is a DisplayCache, and
 * every add, change or remove event clears its cached display and info under the cache's lock.
 * With any other kind the target is a DisplayProvider, and only a change event for its current
 * default display triggers a refresh. Add and remove events do nothing for nonzero kinds.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final int kind;
    public final Object target;

    public DisplayChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onDisplayAddedIgnored(int n) {
    }

    private final void onDisplayRemovedIgnored(int n) {
    }

    @Override
    public final void onDisplayAdded(int n) {
        switch (this.kind) {
            case 0: {
                DisplayCache displayCache = (DisplayCache) this.target;
                // Both fields are cleared inside one synchronized block, so code that also locks
                // on displayCache.lock never sees one reset without the other.
                synchronized (displayCache.lock) {
                    displayCache.display = null;
                    displayCache.info = null;
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onDisplayChanged(int n) {
        switch (this.kind) {
            case 0: {
                DisplayCache displayCache = (DisplayCache) this.target;
                synchronized (displayCache.lock) {
                    displayCache.display = null;
                    displayCache.info = null;
                }
                return;
            }
            default: {
                DisplayProvider displayProvider = (DisplayProvider) this.target;
                Display display = displayProvider.getDefaultDisplay();
                // Events for other display ids are skipped, and a null default display skips the
                // refresh as well.
                if (display != null && display.getDisplayId() == n) {
                    displayProvider.refresh();
                }
                return;
            }
        }
    }

    @Override
    public final void onDisplayRemoved(int n) {
        switch (this.kind) {
            case 0: {
                DisplayCache displayCache = (DisplayCache) this.target;
                synchronized (displayCache.lock) {
                    displayCache.display = null;
                    displayCache.info = null;
                }
                return;
            }
            default:
                return;
        }
    }
}
