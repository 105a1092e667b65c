/*
 * Defines the stored server model and the helpers around the settings DataStore. A server list
 * travels as JSON through parseServers and serializeServers. Each ConnectRequest carries its SSH
 * endpoint, proxy settings, optional SshConfig and tunnel peer, and withTunnel folds a control
 * reply into the proxy settings. SharedCredentials reads and writes its two preference keys,
 * ServerImport merges an imported list into the current one, and ClientIds makes and checks hex
 * ids. StartupPolicy and the snapshot types carry plain values.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.stringPreferencesKey
import com.belrilix.app.data.SshConfig
import java.security.SecureRandom
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

// The models of SettingsStore: the stored server list and the settings around it.

/** The app's preferences file. */
val Context.settings: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** One server of the list, as stored in the servers JSON. */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class ConnectRequest(
    // Always written: the default is made anew at each read and write.
    @EncodeDefault @JvmField val id: String = "local_${System.currentTimeMillis()}",
    @JvmField val name: String = "",
    @JvmField val endpoint: ServerEndpoint = ServerEndpoint(),
    @JvmField val config: ServerSettings? = null,
    @JvmField val sshConfig: SshConfig? = null,
    @JvmField val peer: WgPeer = WgPeer(),
) {
    /** The proxy server's address (host:port), "" before it is set up. */
    fun address(): String = config?.host ?: ""

    /** The control command that restarts this server. */
    fun toRequest(): RemoteCommand = RemoteCommand("restart")

    /** This server after a control reply: the proxy port and secret the reply gives, on the SSH host. */
    fun withTunnel(reply: ControlResponse): ConnectRequest {
        // A server not yet set up starts from ServerSettings() defaults, so a reply can fill them
        // in.
        val settings = config ?: ServerSettings()
        // The SSH ip takes precedence; without SSH settings, the endpoint host is used.
        val host = sshConfig?.ip ?: endpoint.host
        return copy(config = settings.copy(host = reply.port?.let { "$host:$it" } ?: settings.host, password = reply.secret ?: settings.password))
    }
}

/** Where a server is reached over SSH. */
@Serializable
data class ServerEndpoint(@JvmField val host: String = "", @JvmField val port: Int = 22)

/**
 * A server's own settings: the proxy
 * address and login, the connection mode (direct, or "vk" through a VK call), VPN or proxy, and the split
 * tunnel (splitTunnelMode "all", "include" or "exclude" over the packages in splitTunnelApps, shared with the
 * other servers that share theirs), and the tunnel's protocol with its two config texts.
 */
@Serializable
data class ServerSettings(
    @JvmField val useSharedCredentials: Boolean = false,
    @JvmField val login: String = "",
    @JvmField val password: String = "",
    @JvmField val host: String = "",
    @JvmField val mode: String = "direct",
    @JvmField val callLink: String = "",
    @JvmField val listenAddress: String = "127.0.0.1:1080",
    @JvmField val vpnMode: Boolean = false,
    @JvmField val enabled: Boolean = true,
    @JvmField val splitTunnelMode: String = "all",
    @JvmField val splitTunnelApps: String = "",
    @JvmField val sessionName: String = "",
    @JvmField val protocol: String = "",
    @JvmField val primaryText: String = "",
    @JvmField val secondaryText: String = "",
    @JvmField val splitShared: Boolean = false,
) {
    /** Not every app's traffic is carried: proxy mode, or a split tunnel. */
    fun hasRestrictions(): Boolean = !vpnMode || splitTunnelMode != "all"
}

data class ServerListState(val servers: List<ConnectRequest>, val activeServerId: String?) {
    /**
     * Null when activeServerId is null or names a server no longer in the list; if ids repeat, the
     * first match wins.
     */
    fun activeServer(): ConnectRequest? = servers.firstOrNull { it.id == activeServerId }
}

/** The login and password that servers in shared mode use. */
data class SharedCredentials(val login: String, val password: String) {
    companion object {
        val loginKey = stringPreferencesKey("shared_login")
        val passwordKey = stringPreferencesKey("shared_password")

        /** Null until a pair has been written. */
        fun read(prefs: Preferences): SharedCredentials? {
            // The login key alone decides presence, so a stored login with no password reads as an
            // empty password.
            val login = prefs[loginKey] ?: return null
            return SharedCredentials(login, prefs[passwordKey] ?: "")
        }

        /**
         * When called within one DataStore edit, both keys are committed together.
         */
        fun write(prefs: MutablePreferences, login: String, password: String) {
            prefs[loginKey] = login
            prefs[passwordKey] = password
        }
    }
}

/**
 * True only when both arguments are false.
 */
object StartupPolicy {
    /** The setup notice is for a first start: no servers came back from a restore and the proxy was never on. */
    fun shouldShowSetupIntro(hasRestoredServers: Boolean, proxyDesired: Boolean): Boolean =
        !hasRestoredServers && !proxyDesired
}

data class SettingsSnapshot(
    val servers: List<ConnectRequest>,
    val activeServerId: String?,
    val ownClientId: String,
    val nerdMode: Boolean,
    val tgSubscribeShown: Boolean,
    val suppressTgPrompt: Boolean,
    val batteryPromptShown: Boolean,
    val restartServerOnSwitch: Boolean,
    val amoled: Boolean,
    val hotspotProxy: Boolean,
    val splitSharedMode: Boolean,
    val advancedCaptcha: Boolean,
    val sharedLogin: String?,
    val sharedPassword: String,
    val themeMode: String,
    val seasonalDecor: Boolean,
)

data class HotspotSettings(val port: Int, val user: String, val pass: String, val udpEnabled: Boolean)

/** Client ids are 16 random bytes in lower-case hex. */
object ClientIds {
    /**
     * matches needs the whole string to fit, so an id must be exactly 32 lower-case hex
     * characters; upper case or 31 characters fail.
     */
    private val pattern = Regex("[0-9a-f]{32}")

    fun isValid(id: String): Boolean = pattern.matches(id)

    /**
     * Formatting a Byte with %02x uses its unsigned value, so -1 gives "ff" and 10 gives "0a".
     * Each byte is always two characters, 32 in all, which isValid accepts.
     */
    fun generate(): String =
        ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
}

/** The tunnel peer of a server: its label and its ARQ settings, used while arqEnabled. */
@Serializable
data class WgPeer(@JvmField val label: String = "", @JvmField val arq: ArqSettings = ArqSettings(), @JvmField val arqEnabled: Boolean = false) {
    /** The Java form of a call with every value left to its default (mask 511 over nine values). */
    constructor(label: String?, arq: ArqSettings?, a: Int, b: Any?, c: Any?, d: Any?, e: Any?, f: Int, g: Any?, @Suppress("UNUSED_PARAMETER") mask: Int) :
        this(label ?: "", arq ?: ArqSettings())

    /**
     * Reads arqEnabled under a Java getter name.
     */
    fun isArqEnabled() = arqEnabled
}

/**
 * ARQ (retransmission) settings: mode and subMode 0 or 1, a count and interval and capacity above 0, a minimum
 * of at least 0, and a timeout of 300 to 1350 ms; TunnelConfigScreen blocks apply outside these.
 */
@Serializable
data class ArqSettings(
    @JvmField val mode: Int = 0,
    @JvmField val subMode: Int = 0,
    @JvmField val count: Int = 2,
    @JvmField val minimum: Int = 0,
    @JvmField val interval: Int = 20,
    @JvmField val capacity: Int = 128,
    @JvmField val timeout: Int = 600,
)

/**
 * Servers brought in from elsewhere: an imported id replaces the stored server with that id, the rest are added,
 * each under a name not yet taken (as a rename gives it).
 */
data class ServerImport(val servers: List<ConnectRequest>) {
    /**
     * Example: current [A, B] and an import of [B2 with B's id, C] give [A, B2, C]. B2 takes B's
     * place and keeps its imported name as is, while only C, a new id, gets a free name.
     */
    fun mergeInto(current: List<ConnectRequest>): List<ConnectRequest> {
        // With duplicate ids in the import, associateBy keeps the last one for replacements.
        val imported = servers.associateBy { it.id }
        // The fold names each new server against the list built so far, so two new imports with
        // the same name receive different names.
        return servers.filter { new -> current.none { it.id == new.id } }
            .fold(current.map { imported[it.id] ?: it }) { list, new -> list + new.copy(name = SettingsStore.uniqueName(new.name, list, new.id)) }
    }
}

/**
 * ignoreUnknownKeys lets stored JSON with fields this model lacks still be read.
 */
private val serverJson = Json { ignoreUnknownKeys = true }

/** A missing or unreadable list is empty. */
fun parseServers(json: String?): List<ConnectRequest> =
    json?.let { runCatching { serverJson.decodeFromString(ListSerializer(ConnectRequest.serializer()), it) }.getOrNull() }
        ?: emptyList()

fun serializeServers(servers: List<ConnectRequest>): String =
    serverJson.encodeToString(ListSerializer(ConnectRequest.serializer()), servers)
