// Stand-in for the device's per-network connections under Robolectric (the JVM has one network stack):
// a Network opens a URL connection as the JVM does, so code that reaches a server over a chosen network
// (NetworkProbe's ping) talks to this machine. Registered in robolectric.properties.
package com.belrilix.host;

import android.net.Network;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

@Implements(Network.class)
public class ShadowNetworkConnections extends ShadowNetwork {
    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
