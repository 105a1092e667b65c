/*
 * Serves one accepted SOCKS5 client: after protecting the socket and the server's handshake, it
 * reads the request and either hands UDP ASSOCIATE to the server or connects to the TCP
 * destination. Two coroutines in the caller's scope then copy bytes each way until both end. On
 * every exit both sockets are closed and deregistered and the active count drops.
 */
package unnamed

import java.io.EOFException
import java.net.ConnectException
import java.net.InetSocketAddress
import java.net.NoRouteToHostException
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class Socks5Session(private val server: Socks5Server, private val clientSocket: Socket) {
    suspend fun run(scope: CoroutineScope) {
        var remote: Socket? = null
        try {
            if (!server.protector.protect(clientSocket)) { server.logger.log("SOCKS5: protect отклонён - клиент сброшен", LogLevel.Warning); return }
            // Limits each negotiation read to 15 seconds; cleared after the success reply so idle
            // tunnels stay open.
            clientSocket.soTimeout = 15000
            val ci = clientSocket.getInputStream()
            val co = clientSocket.getOutputStream()

            if (!server.handshake(ci, co)) return
            // Anything but version 5 drops the client without a reply.
            if (Socks5Reader.readByte(ci) != 5) return
            val cmd = Socks5Reader.readByte(ci)
            Socks5Reader.readByte(ci) // reserved
            val atyp = Socks5Reader.readByte(ci)

            // Command 3 (UDP ASSOCIATE) is accepted only when enabled; otherwise only 1 (CONNECT)
            // passes, and others get reply 7, command not supported.
            val isUdp = (cmd == 3 && server.config.udpEnabled)
            if (!isUdp && cmd != 1) { server.sendReply(co, 7); return }

            val destIp = server.readAddress(ci, atyp)
            // Reply 8: address type not supported.
            if (destIp == null) { server.sendReply(co, 8); return }

            if (isUdp) {
                Socks5Reader.readBytes(ci, 2) // port is read and ignored
                server.handleUdp(clientSocket, ci, co)
                return
            }

            val portBytes = Socks5Reader.readBytes(ci, 2)
            // Big-endian port, e.g. bytes 0x01 0xBB give 443.
            val destPort = ((portBytes[0].toInt() and 0xFF) shl 8) or (portBytes[1].toInt() and 0xFF)
            val remoteAddr = InetSocketAddress(destIp, destPort)

            // SSRF защита: не даём клиенту ломиться в loopback и локальные интерфейсы
            val ip = remoteAddr.address
            // Reply 2: connection not allowed by ruleset.
            if (ip != null && (ip.isLoopbackAddress || ip.isAnyLocalAddress)) {
                server.sendReply(co, 2); return
            }

            // Tracked before connecting so the finally block closes and deregisters it on any
            // failure.
            val sock = Socket(); remote = sock; server.connections.add(sock)
            server.outbound?.bindSocket(sock)

            try { sock.connect(remoteAddr, 10000) } catch (e: Exception) {
                // 5 = refused, 4 = host unreachable, 1 = general failure.
                server.sendReply(co, when (e) {
                    is ConnectException -> 5
                    is NoRouteToHostException, is UnknownHostException, is SocketTimeoutException -> 4
                    else -> 1
                }); return
            }
            server.sendReply(co, 0); clientSocket.soTimeout = 0

            val up = scope.launch { InboundPump(server, ci, sock).invoke() }
            val down = scope.launch { TunnelCoroutine(server, sock, co, clientSocket).invoke() }
            up.join(); down.join()
        } catch (_: EOFException) {
        } catch (_: Exception) {
        } finally {
            try { clientSocket.close() } catch (_: Exception) {}
            remote?.let { try { it.close() } catch (_: Exception) {} }
            server.connections.remove(clientSocket)
            remote?.let { server.connections.remove(it) }
            server.activeCount.decrementAndGet()
        }
    }
}
