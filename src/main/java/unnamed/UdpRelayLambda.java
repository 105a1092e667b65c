/*
 * Suspend lambda whose two variants are the two directions of a SOCKS5 UDP relay. Variant 0 reads
 * clientSocket, keeps only datagrams from clientAddress, and records their port in the shared
 * clientPort. It then parses the SOCKS address header and forwards the payload through
 * serverSocket to the resolved destination. Variant 1 reads serverSocket and, once a client port
 * is known, wraps each reply in a SOCKS5 UDP header naming its sender and sends it to the client.
 * Each loop runs until an exception escapes its inner handling, then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class UdpRelayLambda extends BaseSuspendLambda implements Function2<Object, Object, Object> {
    public final int variant;
    public final Socks5Server relayConfig;
    public final DatagramSocket clientSocket;
    public final DatagramSocket serverSocket;
    public final InetAddress clientAddress;
    public final AtomicInteger clientPort;

    public UdpRelayLambda(Socks5Server relayConfig, DatagramSocket clientSocket, DatagramSocket serverSocket, InetAddress clientAddress, AtomicInteger clientPort, Continuation completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.relayConfig = relayConfig;
        this.clientSocket = clientSocket;
        this.serverSocket = serverSocket;
        this.clientAddress = clientAddress;
        this.clientPort = clientPort;
    }

    /**
     * Runs a fresh copy made by create straight through invokeSuspend; both branches do the same.
     */
    @Override
    public final Object invoke(Object scope, Object continuation) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation completion = (Continuation) continuation;
        if (variant == 0) {
            ((UdpRelayLambda) create(completion, coroutineScope)).invokeSuspend(unit);
            return unit;
        } else {
            ((UdpRelayLambda) create(completion, coroutineScope)).invokeSuspend(unit);
            return unit;
        }
    }

    /**
     * Copies the captured sockets, address and shared port counter with the new completion,
     * keeping this variant.
     */
    @Override
    public final Continuation create(Continuation completion, Object value) {
        int variant = this.variant;
        if (variant == 0) {
            AtomicInteger clientPort = this.clientPort;
            return new UdpRelayLambda(this.relayConfig, this.clientSocket, this.serverSocket, this.clientAddress, clientPort, completion, 0);
        } else {
            AtomicInteger clientPort = this.clientPort;
            return new UdpRelayLambda(this.relayConfig, this.clientSocket, this.serverSocket, this.clientAddress, clientPort, completion, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        AtomicInteger clientPort = this.clientPort;
        InetAddress clientAddress = this.clientAddress;
        DatagramSocket serverSocket = this.serverSocket;
        DatagramSocket clientSocket = this.clientSocket;
        if (variant == 0) {
            ResultUtils.checkFailure(result);
            clientAddress.getClass();
            // 65535 bytes is the largest datagram length UDP can express, so no datagram is
            // truncated; the buffer is reused for every datagram.
            byte[] bytes = new byte[65535];
            DatagramPacket packet = new DatagramPacket(bytes, 65535);
            try {
                while (true) {
                    // receive shrinks the packet length to the datagram it got, so the length is
                    // reset before each call; otherwise a later, larger datagram would be cut
                    // short.
                    packet.setLength(65535);
                    clientSocket.receive(packet);
                    // Datagrams from any other host are ignored. The sender's port is recorded
                    // each time, so replies follow the client if its port changes.
                    if (Intrinsics.areEqual(packet.getAddress(), clientAddress)) {
                        clientPort.set(packet.getPort());
                        SocksAddress socksAddress = NetworkUtils.parseAddress(bytes, packet.getLength());
                        if (socksAddress == null) {
                            continue;
                        }
                        InetAddress destAddr;
                        try {
                            destAddr = InetAddress.getByName((String) socksAddress.host);
                        } catch (Exception e1) {
                            continue;
                        }
                        // Destinations that resolve to loopback or the wildcard address are
                        // dropped and never sent.
                        if (destAddr.isLoopbackAddress() || destAddr.isAnyLocalAddress()) {
                            continue;
                        } else {
                            // The payload is what follows the SOCKS header: a 60-byte datagram
                            // with a 10-byte header forwards 50 bytes starting at offset 10.
                            int payloadLength = packet.getLength() - socksAddress.headerLength;
                            try {
                                serverSocket.send(new DatagramPacket(bytes, socksAddress.headerLength, payloadLength, destAddr, socksAddress.port));
                            } catch (IOException e3) {
                                // A datagram that cannot be sent is dropped; the relay goes on.
                                continue;
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                // Any exception not handled inside the loop, such as a receive on a closed socket,
                // ends the relay direction.
                return unit;
            }
        } else {
            ResultUtils.checkFailure(result);
            clientAddress.getClass();
            byte[] bytes = new byte[65535];
            DatagramPacket packet = new DatagramPacket(bytes, 65535);
            try {
                while (true) {
                    packet.setLength(65535);
                    serverSocket.receive(packet);
                    int originalPort = clientPort.get();
                    // While clientPort is 0 there is no known client endpoint, so replies are
                    // dropped.
                    if (originalPort != 0) {
                        InetAddress addr = packet.getAddress();
                        addr.getClass();
                        int port = packet.getPort();
                        byte[] ipBytes = addr.getAddress();
                        // SOCKS5 UDP header: RSV, RSV, FRAG, ATYP (1 = IPv4, 4 = IPv6), address, port
                        int header_len = ipBytes.length + 6;
                        // The new array is zero-filled, which leaves the two reserved bytes and
                        // the fragment byte at 0.
                        byte[] response = new byte[header_len];
                        response[3] = ipBytes.length == 4 ? (byte) 1 : (byte) 4;
                        System.arraycopy(ipBytes, 0, response, 4, ipBytes.length);
                        // The port goes in network byte order: port 53 becomes 0x00 then 0x35.
                        response[ipBytes.length + 4] = (byte) (port >> 8);
                        response[ipBytes.length + 5] = (byte) port;
                        int fromIndex = packet.getLength();
                        ArrayChecks.checkMax(fromIndex, 65535);
                        byte[] payloadBytes = Arrays.copyOfRange(bytes, 0, fromIndex);
                        payloadBytes.getClass();
                        int payloadLength = payloadBytes.length;
                        // copyOf pads the header to the final length before the payload is copied
                        // in. An IPv4 sender gives a 10-byte header, so a 100-byte reply becomes
                        // 110 bytes.
                        byte[] finalPacket = Arrays.copyOf(response, header_len + payloadLength);
                        System.arraycopy(payloadBytes, 0, finalPacket, header_len, payloadLength);
                        clientSocket.send(new DatagramPacket(finalPacket, finalPacket.length, clientAddress, originalPort));
                    }
                }
            } catch (Exception e3) {
                return unit;
            }
        }
    }
}
