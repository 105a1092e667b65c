// Stand-in for the gomobile-generated TunnelParams struct of the native core's binding.
package com.belrilix.core.mobile;

import java.util.List;

/** The VPN interface a tunnel config asks for. */
public final class TunnelParams {
    public final int mtu;
    public final List<String> addresses;
    public final List<String> routes;
    public final List<String> dnsServers;

    public TunnelParams(int mtu, List<String> addresses, List<String> routes, List<String> dnsServers) {
        this.mtu = mtu;
        this.addresses = addresses;
        this.routes = routes;
        this.dnsServers = dnsServers;
    }
}
