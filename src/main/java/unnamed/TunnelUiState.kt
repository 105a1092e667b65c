/*
 * Holds the immutable state of the add-a-server wizard and the checks that decide whether its
 * config draft may be installed. TunnelUiState combines the step, the SSH login, the test outcome,
 * the config draft (ProxyStatus) and the install progress (Steps), and derives an ErrorState from
 * that progress. Each state class offers a copy$default that rebuilds it from a bit mask through
 * keep, for callers that pass every field by position. SetupValidation lists the draft's problems,
 * and the config counts as valid only when that list is empty.
 */
package unnamed

import com.belrilix.app.data.SshConfig
import kotlin.random.Random

// The add-a-server wizard's state (TunnelViewModel): the SSH step, the config step, and the install steps.

/** The wizard's step: the SSH form, the config form, or the install error. */
enum class ConnectionType { Ssh, Config, Error }

/**
 * The config step's draft (InterfaceConfig and SetupConfigDraft name the same thing): WireGuard with its
 * subnet and port, or a host with its backend protocol; the SSH port; and the proxy the server offers.
 */
data class ProxyStatus(
    @JvmField val transport: String = "wireguard",
    @JvmField val cidr: String = "10.77.0.0/24",
    @JvmField val port: String = "51820",
    @JvmField val host: String = "",
    @JvmField val sshPort: String = "22",
    @JvmField val backendProtocol: Boolean = false,
    @JvmField val profile: String = "default",
    @JvmField val secret: String = "",
    @JvmField val listenPort: String = "56000",
    @JvmField val count: String = "1",
) {
    /**
     * Any transport other than exactly "wireguard", such as "host", takes the host branch in
     * validation and in the install arguments.
     */
    fun isWireGuard(): Boolean = transport == "wireguard"

    /**
     * Example: mask 1022 sets every bit except bit 0, so copy$default replaces only transport and
     * keeps the other nine fields from self.
     */
    companion object {
        /** copy with a mask of the values to keep, in field order (the form Java calls). */
        @JvmStatic
        fun `copy$default`(
            self: ProxyStatus, transport: String?, cidr: String?, port: String?, host: String?, sshPort: String?,
            backendProtocol: Boolean, profile: String?, secret: String?, listenPort: String?, count: String?, mask: Int,
        ) = ProxyStatus(
            keep(mask, 0, self.transport, transport), keep(mask, 1, self.cidr, cidr), keep(mask, 2, self.port, port),
            keep(mask, 3, self.host, host), keep(mask, 4, self.sshPort, sshPort), keep(mask, 5, self.backendProtocol, backendProtocol),
            keep(mask, 6, self.profile, profile), keep(mask, 7, self.secret, secret), keep(mask, 8, self.listenPort, listenPort),
            keep(mask, 9, self.count, count),
        )
    }
}

/** The install's progress: the step it is on, and the error that stopped it. */
data class Steps(
    @JvmField val index: Int = 0,
    @JvmField val names: List<String> = emptyList(),
    @JvmField val error: String? = null,
    @JvmField val current: String? = null,
    @JvmField val log: String = "",
) {
    companion object {
        /**
         * Only index, names and error can be replaced here; current and log are always carried
         * over from self.
         */
        @JvmStatic
        fun `copy$default`(self: Steps, index: Int, names: List<String>?, error: String?, mask: Int) = Steps(
            keep(mask, 0, self.index, index), keep(mask, 1, self.names, names), keep(mask, 2, self.error, error),
            self.current, self.log,
        )
    }
}

/** Why the install stopped. */
data class ErrorState(@JvmField val step: String?, @JvmField val message: String)

/**
 * One snapshot of the wizard. serverStatus and serverFrozen are set together when the login test
 * finds an installed server, and steps stays null until an install starts.
 */
data class TunnelUiState(
    @JvmField val type: ConnectionType = ConnectionType.Ssh,
    @JvmField val sshConfig: SshConfig = SshConfig(),
    @JvmField val sshValid: Boolean = false,
    @JvmField val testStatus: String? = null,
    @JvmField val serverStatus: Boolean = false,
    @JvmField val serverFrozen: Boolean = false,
    @JvmField val proxyStatus: ProxyStatus = ProxyStatus(),
    @JvmField val steps: Steps? = null,
) {
    /**
     * Because it is declared in the body, errorState is not part of equals, hashCode, toString or
     * copy, and each copy recomputes it from steps. It exists only when steps has an error; for
     * example, error "x" at current "save" gives ErrorState("save", "x").
     */
    @JvmField
    val errorState: ErrorState? = steps?.error?.let { ErrorState(steps.current, it) }

    fun isConfigValid(): Boolean = SetupValidation.problems(proxyStatus).isEmpty()

    companion object {
        @JvmStatic
        fun `copy$default`(
            self: TunnelUiState, type: ConnectionType?, sshConfig: SshConfig?, sshValid: Boolean, testStatus: String?,
            serverStatus: Boolean, serverFrozen: Boolean, proxyStatus: ProxyStatus?, steps: Steps?, mask: Int,
        ) = TunnelUiState(
            keep(mask, 0, self.type, type), keep(mask, 1, self.sshConfig, sshConfig), keep(mask, 2, self.sshValid, sshValid),
            keep(mask, 3, self.testStatus, testStatus), keep(mask, 4, self.serverStatus, serverStatus),
            keep(mask, 5, self.serverFrozen, serverFrozen), keep(mask, 6, self.proxyStatus, proxyStatus), keep(mask, 7, self.steps, steps),
        )
    }
}

/** The config step's checks: the subnet, the ports, and that the WireGuard and proxy ports differ. */
object SetupValidation {
    /**
     * Returns problem codes rather than messages: "cidr", "port", "clash", "host" and "sshPort". A
     * WireGuard draft whose port and listenPort are both "56000" yields ["clash"]. A host draft
     * with host "  " yields ["host"], because the trimmed empty text fails the pattern.
     */
    fun problems(draft: ProxyStatus): List<String> = buildList {
        if (draft.isWireGuard()) {
            if (!IpCidrValidator.isValidIpv4Cidr(draft.cidr)) add("cidr")
            if (!isPort(draft.port)) add("port")
            if (draft.port == draft.listenPort) add("clash")
        } else if (!HostValidator.isValid(draft.host.trim())) {
            add("host")
        }
        if (!isPort(draft.sshPort)) add("sshPort")
    }

    /**
     * Trims the text, then requires an integer in 1..65535. " 22 " passes, while "0", "65536" and
     * "" fail. A non-number gives null, which the == true comparison turns into false.
     */
    fun isPort(text: String): Boolean = text.trim().toIntOrNull()?.let { it in 1..65535 } == true
}

/** Picks the proxy's listen port. */
class PortRandomizer(private val random: Random) {
    /**
     * until is exclusive, and nextInt throws IllegalArgumentException when until is not greater
     * than from.
     */
    fun randomInRange(from: Int, until: Int): Int = random.nextInt(from, until)

    companion object {
        @JvmField
        val DEFAULT = PortRandomizer(Random.Default)
    }
}

/** A copy$default field: the old value while its mask bit is set, else the given one. */
@Suppress("UNCHECKED_CAST")
internal fun <T> keep(mask: Int, bit: Int, old: T, new: Any?): T = if (mask and (1 shl bit) != 0) old else new as T
