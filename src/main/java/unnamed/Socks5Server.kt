/*
 * Runs a SOCKS5 proxy on its own coroutine scope. start binds a ServerSocket and runs an accept
 * loop that records each client in connections and hands it to a Socks5Session; handshake,
 * readAddress, sendReply and handleUdp are the protocol steps available to that session. stop
 * closes the listener and every recorded socket, then cancels the scope. InboundPump and
 * TunnelCoroutine copy the two TCP directions, Socks5Reader does exact reads, and
 * NetworkUtils.parseAddress reads UDP datagram headers.
 */
package unnamed

import android.net.Network
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Keeps a socket out of the VPN (VpnService.protect); true when it may be used. */
fun interface SocketProtector {
    fun protect(socket: Socket): Boolean
}

/**
 * The app's SOCKS5 proxy for other devices on the LAN (RFC 1928, with RFC 1929 user and password when the
 * hotspot settings give a user): CONNECT, and UDP ASSOCIATE while config.udpEnabled. Each client runs a
 * Socks5Session; outbound sockets go over outbound when it is set (else the default network).
 */
class Socks5Server(
    @JvmField val config: HotspotSettings,
    @JvmField val protector: SocketProtector,
    @JvmField val logger: SessionLogger,
    @JvmField val outbound: Network? = null,
) {
    /** Open client and remote sockets, closed on stop. */
    @JvmField
    val connections: MutableSet<Socket> = ConcurrentHashMap.newKeySet()

    /**
     * start increments it once for every accepted client.
     */
    @JvmField
    val activeCount = AtomicInteger(0)

    /**
     * SupervisorJob keeps one failing session from cancelling the accept loop or the other
     * sessions; Dispatchers.IO suits the blocking socket calls.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var listener: ServerSocket? = null

    /** The port it listens on (the configured one, or the one picked for port 0). */
    val port: Int get() = listener?.localPort ?: config.port

    fun start() {
        val socket = ServerSocket()
        // Set before bind so the port can be bound again while old connections on it linger.
        socket.reuseAddress = true
        // Binds the wildcard address, so the proxy listens on every interface.
        socket.bind(InetSocketAddress(config.port))
        listener = socket
        logger.log("SOCKS5: слушаем порт ${socket.localPort}", LogLevel.Event)
        scope.launch {
            while (isActive) {
                // accept blocks, so isActive alone cannot end the loop; when stop closes the
                // socket, accept throws, runCatching turns that into null and the loop breaks.
                val client = runCatching { socket.accept() }.getOrNull() ?: break
                // Recorded before the session starts, so stop also closes clients still in the
                // handshake.
                connections.add(client)
                activeCount.incrementAndGet()
                launch { Socks5Session(this@Socks5Server, client).run(this) }
            }
        }
    }

    fun stop() {
        // Errors are ignored at each step, so one failing close still lets the others and the
        // scope cancellation run.
        runCatching { listener?.close() }
        connections.forEach { runCatching { it.close() } }
        connections.clear()
        scope.cancel()
        logger.log("SOCKS5: остановлен", LogLevel.Event)
    }

    /** The greeting and, with a user set, the user and password check; false ends the session. */
    fun handshake(input: InputStream, output: OutputStream): Boolean {
        if (Socks5Reader.readByte(input) != 5) return false
        // Reads NMETHODS, then that many method bytes, masked to 0–255 so a byte such as 0x80 is
        // compared as 128.
        val methods = Socks5Reader.readBytes(input, Socks5Reader.readByte(input)).map { it.toInt() and 0xFF }
        // Method 0 is no authentication and 2 is user and password; an empty user selects 0, and
        // the reply with 0xFF tells a client that offered neither that nothing is acceptable.
        val method = if (config.user.isEmpty()) 0 else 2
        if (method !in methods) {
            output.write(byteArrayOf(5, 0xFF.toByte()))
            return false
        }
        output.write(byteArrayOf(5, method.toByte()))
        if (method == 0) return true
        if (Socks5Reader.readByte(input) != 1) return false
        // Both strings are decoded with the platform default charset.
        val user = String(Socks5Reader.readBytes(input, Socks5Reader.readByte(input)))
        val pass = String(Socks5Reader.readBytes(input, Socks5Reader.readByte(input)))
        val ok = user == config.user && pass == config.pass
        output.write(byteArrayOf(1, if (ok) 0 else 1))
        if (!ok) logger.log("SOCKS5: неверный логин или пароль", LogLevel.Warning)
        return ok
    }

    /** A reply with the given code and an empty IPv4 bound address. */
    fun sendReply(output: OutputStream, code: Int) = reply(output, code, InetAddress.getByAddress(ByteArray(4)), 0)

    private fun reply(output: OutputStream, code: Int, address: InetAddress, port: Int) {
        val ip = address.address
        // Layout is VER, REP, RSV, ATYP, address, port: ATYP is 1 for 4 address bytes and
        // otherwise 4, and the port is big-endian, so 1080 goes out as 0x04 0x38.
        output.write(byteArrayOf(5, code.toByte(), 0, if (ip.size == 4) 1 else 4) + ip + byteArrayOf((port shr 8).toByte(), port.toByte()))
        output.flush()
    }

    /** The destination address of type atyp (1 IPv4, 3 domain name, 4 IPv6); null for another type or a name that does not resolve. */
    fun readAddress(input: InputStream, atyp: Int): InetAddress? = when (atyp) {
        1 -> InetAddress.getByAddress(Socks5Reader.readBytes(input, 4))
        3 -> String(Socks5Reader.readBytes(input, Socks5Reader.readByte(input))).let { runCatching { InetAddress.getByName(it) }.getOrNull() }
        4 -> InetAddress.getByAddress(Socks5Reader.readBytes(input, 16))
        else -> null
    }

    /**
     * UDP ASSOCIATE: a relay socket for the client on the control connection's address, a socket for the
     * destinations, and UdpRelayLambda's two directions between them while the control connection stays open.
     */
    suspend fun handleUdp(client: Socket, input: InputStream, output: OutputStream) = withContext(Dispatchers.IO) {
        // Bound to the local address the client reached, on a port the system picks; the reply at
        // 601 gives the client that address and port.
        val relay = DatagramSocket(InetSocketAddress(client.localAddress, 0))
        val remote = DatagramSocket()
        // Only the destination-side socket is bound to outbound; the client-side relay stays on
        // the local interface.
        outbound?.bindSocket(remote)
        val clientPort = AtomicInteger(0)
        try {
            reply(output, 0, client.localAddress, relay.localPort)
            // With no timeout the read loop below blocks for as long as the control connection is
            // open.
            client.soTimeout = 0
            listOf(0, 1).forEach { variant ->
                @Suppress("UNCHECKED_CAST")
                launch(block = UdpRelayLambda(this@Socks5Server, relay, remote, client.inetAddress, clientPort, null, variant) as suspend CoroutineScope.() -> Unit)
            }
            // The association lasts as long as its TCP connection.
            while (input.read() >= 0) Unit
        } finally {
            // Both sockets are closed however the block exits, including on an exception.
            relay.close()
            remote.close()
        }
    }
}

object Socks5Reader {
    fun readByte(input: InputStream): Int = input.read().also { if (it < 0) throw EOFException() }

    /**
     * Loops because read may return fewer bytes than asked: 16 bytes can arrive as 10 then 6. A
     * count of 0 returns an empty array without reading.
     */
    fun readBytes(input: InputStream, count: Int): ByteArray {
        val bytes = ByteArray(count)
        var read = 0
        while (read < count) {
            val n = input.read(bytes, read, count - read)
            if (n < 0) throw EOFException()
            read += n
        }
        return bytes
    }
}

/** Client to destination; the destination's sending side closes at the client's end of stream. */
class InboundPump(private val server: Socks5Server, private val input: InputStream, private val remote: Socket) {
    suspend fun invoke() = withContext(Dispatchers.IO) {
        // Copies until the client's end of stream, then half-closes, so the destination sees the
        // end while its replies can still flow back.
        runCatching { input.copyTo(remote.getOutputStream()) }
        runCatching { remote.shutdownOutput() }
    }
}

/** Destination to client; the client's connection closes when the destination's stream ends. */
class TunnelCoroutine(private val server: Socks5Server, private val remote: Socket, private val output: OutputStream, private val client: Socket) {
    suspend fun invoke() = withContext(Dispatchers.IO) {
        // Copies until the destination's end of stream, then half-closes toward the client;
        // failures in either step are swallowed.
        runCatching { remote.getInputStream().copyTo(output) }
        runCatching { client.shutdownOutput() }
    }
}

/** A SOCKS5 UDP datagram's destination and the length of its header. */
class SocksAddress(@JvmField val host: Any, @JvmField val port: Int, @JvmField val headerLength: Int)

object NetworkUtils {
    /** The header of a SOCKS5 UDP datagram (RSV RSV FRAG ATYP address port); null for a fragment or a bad header. */
    @JvmStatic
    fun parseAddress(bytes: ByteArray, length: Int): SocksAddress? {
        // Bytes 0 and 1 (RSV) are not checked; a header shorter than 4 bytes or with a non-zero
        // FRAG byte returns null.
        if (length < 4 || bytes[2].toInt() != 0) return null
        val (host, end) = when (bytes[3].toInt()) {
            1 -> InetAddress.getByAddress(bytes.copyOfRange(4, 8)).hostAddress to 8
            // The name's length is at byte 4 and the name starts at byte 5: "example.com" (11
            // bytes) puts the port at 16–17 and gives headerLength 18.
            3 -> (bytes[4].toInt() and 0xFF).let { String(bytes, 5, it) to 5 + it }
            4 -> InetAddress.getByAddress(bytes.copyOfRange(4, 20)).hostAddress to 20
            else -> return null
        }
        if (length < end + 2) return null
        // The port is read big-endian with each byte masked, so 0x04 0x38 gives 1080; IPv4 gives
        // headerLength 10 and IPv6 gives 22.
        return SocksAddress(host!!, ((bytes[end].toInt() and 0xFF) shl 8) or (bytes[end + 1].toInt() and 0xFF), end + 2)
    }
}

object ResultUtils {
    @JvmStatic
    fun checkFailure(result: Any?) = ResultChecks.throwOnFailure(result)
}

object ArrayChecks {
    /** copyOfRange's check that the range ends within the array. */
    @JvmStatic
    fun checkMax(toIndex: Int, size: Int) = require(toIndex <= size) { "toIndex ($toIndex) is greater than size ($size)." }
}
