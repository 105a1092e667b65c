package com.belrilix.core.mobile;

/**
 * EventSink — implemented on the Android side to receive events from the native core.
 */
public interface EventSink {
    // onState(state, seq, unixMs, detail).
    void onState(String state, long seq, long unixMs, String detail);

    // onLog(level, line, unixMs).
    void onLog(String level, String line, long unixMs);

    // onCaptcha(url, manual).
    void onCaptcha(String url, boolean manual);
}
