// Stand-in for the gomobile-generated Snapshot struct of the native core's binding.
package com.belrilix.core.mobile;

/** The core's state at one moment: one of Mobile's State* values, its sequence number and detail. */
public final class Snapshot {
    public final String state;
    public final long seq;
    public final String detail;

    public Snapshot(String state, long seq, String detail) {
        this.state = state;
        this.seq = seq;
        this.detail = detail;
    }
}
