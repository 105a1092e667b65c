package com.belrilix.app

import android.content.Intent
import com.belrilix.app.service.ProxyService
import com.belrilix.app.service.ProxyTrampolineActivity
import com.belrilix.core.mobile.Mobile
import java.io.DataInputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.ConnectRequest
import unnamed.ServerSettings
import unnamed.SettingsStore

/**
 * The LAN SOCKS5 proxy. The proxy refuses loopback destinations, so the echo side (TCP and UDP on port 7007)
 * runs on a test host of its own: the network namespace belrilix-echo at 10.213.0.2, reached over a veth pair.
 */
@RunWith(RobolectricTestRunner::class)
class Socks5Test {
    private val proxyPort = ServerSocket(0).use { it.localPort }

    @get:Rule
    val app = AppRule {
        returningUser(ConnectRequest(id = "vps", name = "VPS", config = ServerSettings(host = "127.0.0.1:443", login = "u", password = "p")))
        this[SettingsStore.hotspotProxyKey] = true
        this[SettingsStore.hotspotPortKey] = proxyPort
        this[SettingsStore.hotspotUserKey] = "guest"
        this[SettingsStore.hotspotPassKey] = "secret"
        this[SettingsStore.hotspotUdpKey] = true
    }
    private val host = ServiceHost()

    /** The proxy as the service runs it: a session started from outside, with the hotspot proxy on, its core connected. */
    private fun startProxy() {
        Robolectric.buildActivity(ProxyTrampolineActivity::class.java, Intent("com.belrilix.app.START_PROXY")).setup()
        settle {
            host.deliver()
            host.service(ProxyService::class.java)?.socks != null && runCatching { Socket("127.0.0.1", proxyPort).close() }.isSuccess &&
                Mobile.getState().state == Mobile.StateConnected
        }
    }

    /** A SOCKS5 client's greeting and login; the auth reply's status (0 accepted). */
    private fun login(socket: Socket, password: String): Int {
        val out = socket.getOutputStream()
        val input = DataInputStream(socket.getInputStream())
        out.write(byteArrayOf(5, 1, 2))
        check(input.readByte().toInt() == 5 && input.readByte().toInt() == 2)
        out.write(byteArrayOf(1, 5) + "guest".toByteArray() + byteArrayOf(password.length.toByte()) + password.toByteArray())
        check(input.readByte().toInt() == 1)
        return input.readByte().toInt()
    }

    /** A request (1 CONNECT, 3 UDP ASSOCIATE) for an IPv4 address; the reply's code and bound port. */
    private fun request(socket: Socket, command: Int, address: String, port: Int): Pair<Int, Int> {
        socket.getOutputStream().write(byteArrayOf(5, command.toByte(), 0, 1) + InetAddress.getByName(address).address + byteArrayOf((port shr 8).toByte(), port.toByte()))
        val reply = ByteArray(10).also { DataInputStream(socket.getInputStream()).readFully(it) }
        return reply[1].toInt() to (((reply[8].toInt() and 0xFF) shl 8) or (reply[9].toInt() and 0xFF))
    }

    /** A client of the started proxy, logged in with password; block gets the socket and the login's status. */
    private fun session(password: String = "secret", block: (Socket, Int) -> Unit) {
        startProxy()
        Socket("127.0.0.1", proxyPort).use { socket ->
            socket.soTimeout = 5_000
            block(socket, login(socket, password))
        }
    }

    @Test
    fun aClientReachesATcpEchoServerThroughTheProxy() = session { socket, status ->
        check(status == 0 && request(socket, 1, ECHO, 7007).first == 0)
        socket.getOutputStream().write("hello".toByteArray())
        val echoed = ByteArray(5).also { DataInputStream(socket.getInputStream()).readFully(it) }
        check(String(echoed) == "hello")
    }

    @Test
    fun aDatagramIsRelayedThroughUdpAssociate() = session { control, status ->
        val (code, relayPort) = request(control, 3, "0.0.0.0", 0)
        check(status == 0 && code == 0)
        DatagramSocket().use { udp ->
            udp.soTimeout = 5_000
            val header = byteArrayOf(0, 0, 0, 1) + InetAddress.getByName(ECHO).address + byteArrayOf((7007 shr 8).toByte(), 7007.toByte())
            val datagram = header + "ping".toByteArray()
            val unsendable = byteArrayOf(0, 0, 0, 1) + InetAddress.getByName(ECHO).address + byteArrayOf(0, 0) + "lost".toByteArray()
            udp.send(DatagramPacket(unsendable, unsendable.size, InetSocketAddress("127.0.0.1", relayPort)))
            udp.send(DatagramPacket(datagram, datagram.size, InetSocketAddress("127.0.0.1", relayPort)))
            val reply = DatagramPacket(ByteArray(100), 100).also { udp.receive(it) }
            check(reply.data.copyOfRange(0, 10).contentEquals(header) && String(reply.data, 10, reply.length - 10) == "ping")
        }
    }

    @Test
    fun aWrongPasswordIsRefused() = session("wrong") { socket, status ->
        check(status == 1 && socket.getInputStream().read() == -1)
    }

    @Test
    fun aLoopbackDestinationGetsReplyTwo() = session { socket, status ->
        check(status == 0 && request(socket, 1, "127.0.0.1", proxyPort).first == 2)
    }

    companion object {
        private const val ECHO = "10.213.0.2"
        private const val NS = "belrilix-echo"
        private var echo: Process? = null

        private fun run(vararg command: String) = ProcessBuilder(*command).redirectErrorStream(true).start().also { it.waitFor() }

        private const val ECHO_SERVER = """
import socket, threading
def serve(c):
    while True:
        d = c.recv(65536)
        if not d: break
        c.sendall(d)
    c.close()
def udp():
    u = socket.socket(socket.AF_INET, socket.SOCK_DGRAM); u.bind(('$ECHO', 7007))
    while True:
        d, a = u.recvfrom(65536); u.sendto(d, a)
threading.Thread(target=udp, daemon=True).start()
s = socket.socket(); s.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1); s.bind(('$ECHO', 7007)); s.listen()
while True:
    c, _ = s.accept(); threading.Thread(target=serve, args=(c,), daemon=True).start()
"""

        /** The echo host: namespace, veth pair (10.213.0.1 here, 10.213.0.2 there) and the echo server in it. */
        @BeforeClass
        @JvmStatic
        fun makeEchoHost() {
            run("ip", "netns", "del", NS)
            run("ip", "link", "del", "bx0")
            check(run("ip", "netns", "add", NS).exitValue() == 0) { "ip netns add failed (needs root)" }
            run("ip", "link", "add", "bx0", "type", "veth", "peer", "name", "bx1")
            run("ip", "link", "set", "bx1", "netns", NS)
            run("ip", "addr", "add", "10.213.0.1/30", "dev", "bx0")
            run("ip", "link", "set", "bx0", "up")
            run("ip", "netns", "exec", NS, "ip", "addr", "add", "$ECHO/30", "dev", "bx1")
            run("ip", "netns", "exec", NS, "ip", "link", "set", "bx1", "up")
            echo = ProcessBuilder("ip", "netns", "exec", NS, "python3", "-c", ECHO_SERVER.trimIndent()).redirectErrorStream(true).start()
            val end = System.currentTimeMillis() + 5_000
            while (runCatching { Socket().use { it.connect(InetSocketAddress(ECHO, 7007), 500) } }.isFailure) {
                check(System.currentTimeMillis() < end) { "the echo host did not come up" }
                Thread.sleep(50)
            }
        }

        @AfterClass
        @JvmStatic
        fun removeEchoHost() {
            echo?.destroy()
            run("ip", "netns", "del", NS)
            run("ip", "link", "del", "bx0")
        }
    }
}
