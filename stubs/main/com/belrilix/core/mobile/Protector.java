// Stand-in for the gomobile-generated Protector interface of the native core's binding.
package com.belrilix.core.mobile;

/** Keeps a socket (by file descriptor) out of the VPN tunnel. */
public interface Protector {
    boolean protect(long fd);
}
