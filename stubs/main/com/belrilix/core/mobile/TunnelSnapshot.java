// Stand-in for the gomobile-generated TunnelSnapshot struct of the native core's binding.
package com.belrilix.core.mobile;

/** Traffic counters of the running session. */
public final class TunnelSnapshot {
    public final String sessionId;
    public final long rxBytes;
    public final long txBytes;

    public TunnelSnapshot(String sessionId, long rxBytes, long txBytes) {
        this.sessionId = sessionId;
        this.rxBytes = rxBytes;
        this.txBytes = txBytes;
    }
}
