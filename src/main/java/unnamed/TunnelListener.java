/*
 * Declares start with a Context, config and callback, and stop with only a callback.
 */
package unnamed;

import android.content.Context;

public interface TunnelListener {

    void start(Context context, TunnelConfig config, TunnelCallback callback);

    void stop(TunnelCallback callback);
}
