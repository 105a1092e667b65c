/*
 * Keeps the app's settings and its saved server list in one preferences DataStore, exposing them
 * as flows for reading and as suspend functions for writing. The server list is stored as a single
 * JSON string next to the active server id. serverFlowSource parses them, and the active server's
 * settings, the shared credentials and the state flows are all derived from that one source. Every
 * write that touches servers reads the current list inside an edit block, changes it and writes
 * the serialized list back, so each change applies to the list as stored at that moment. The few
 * writes that do not suspend are launched in appScope, which runs on at most one IO thread at a
 * time.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.belrilix.app.data.dynamicThemeFlowCatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SettingsStore(context: Context) {

    /**
     * Holding the application context rather than the given one keeps this long-lived store from
     * holding on to a shorter-lived context.
     */
    val appContext: Context = context.applicationContext
    /**
     * Parallelism of one keeps this scope's work on a single IO thread at a time. SupervisorJob
     * stops one failed launch, such as a failed background write, from cancelling the other
     * launches or the eager state flows below.
     */
    val appScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1) + SupervisorJob())
    /**
     * Starts at construction. When the setup-notice flag is absent, it decides the flag once from
     * the stored servers and the proxy wish and writes it; once the flag is set, later
     * constructions leave it alone. Reading store inside the edit, rather than prefs, uses the
     * values current at write time.
     */
    val initJob: Deferred<Unit> = appScope.async {
        val prefs = context.settings.data.first()
        if (prefs[setupNoticePendingKey] == null) {
            context.settings.edit { store ->
                store[setupNoticePendingKey] = StartupPolicy.shouldShowSetupIntro(
                    hasRestoredServers = parseServers(store[serversJsonKey]).isNotEmpty(),
                    proxyDesired = store[proxyDesiredKey] ?: false
                )
            }
        }
    }

    /**
     * Only a change to the JSON or to the active id passes distinctUntilChanged, so edits to
     * unrelated keys do not reparse the list. The map then pairs the parsed servers with the raw
     * active id.
     */
    val serverFlowSource: Flow<ServerListState> =
        buildSettingGetter { it[serversJsonKey] to it[activeServerIdKey] }
            .distinctUntilChanged()
            .map { (json, activeId) -> ServerListState(parseServers(json), activeId) }
    /**
     * When no server is active or the active one has no config, default ServerSettings stand in,
     * so collectors always receive a value.
     */
    val settingsFlow = serverFlowSource.map { it.activeServer()?.config ?: ServerSettings() }.distinctUntilChanged()
    val sharedModeFlow = settingsFlow.map { it.useSharedCredentials }.distinctUntilChanged()
    /**
     * May emit null when no pair is stored, which applyShared treats as nothing to fill in.
     */
    val sharedCredentials = buildSettingGetter { SharedCredentials.read(it) }
    /**
     * The active server's settings as they are meant to be used: with useSharedCredentials set,
     * login and password come from the shared pair instead of the server's own.
     */
    val proxyStateFlow = combine(settingsFlow, sharedCredentials) { config, shared -> applyShared(config, shared) }
        .distinctUntilChanged()
    /**
     * The raw stored id, which can still name a server that is no longer in the list, since
     * removing a server leaves this key untouched.
     */
    val activeServerIdFlow = serverFlowSource.map { it.activeServerId }.distinctUntilChanged()

    /** The active server's settings and the server list as states (ConfigStore's configState and profilesState). */
    @JvmField
    val configState: StateFlow<ServerSettings> = settingsFlow.stateIn(appScope, SharingStarted.Eagerly, ServerSettings())

    /**
     * Both states are collected eagerly in appScope from construction, so value reflects the store
     * once the first read completes. Before that, value is defaults, an empty list and no active
     * id.
     */
    @JvmField
    val profilesState: StateFlow<ServerListState> = serverFlowSource.stateIn(appScope, SharingStarted.Eagerly, ServerListState(emptyList(), null))

    /** How many servers share their split tunnel, of how many. */
    @JvmField
    val splitStats: Flow<IntPair> = serverFlowSource.map { s -> IntPair(s.servers.count { it.config?.splitShared == true }, s.servers.size) }
    /**
     * Login, password and host come from the server's own config, before shared credentials are
     * applied; proxyStateFlow is the flow with them filled in.
     */
    val loginFlow = settingsFlow.map { it.login }.distinctUntilChanged()
    val passwordFlow = settingsFlow.map { it.password }.distinctUntilChanged()
    val hostFlow = settingsFlow.map { it.host }.distinctUntilChanged()
    /**
     * Each getter re-reads the whole store and applies its default when the key is absent. Most
     * booleans default off, but restartOnSwitch, captcha and dynamic theme default on, and the
     * hotspot port defaults to 1080.
     */
    val nerdModeGetter = buildSettingGetter { it[nerdModeKey] ?: false }
    val themeModeGetter = buildSettingGetter { it[themeModeKey] ?: "system" }
    val seasonalGetter = buildSettingGetter { it[seasonalDecorKey] ?: false }
    val tgSubscribeGetter = buildSettingGetter { it[tgSubscribeShownKey] ?: false }
    val suppressUpdateGetter = buildSettingGetter { it[suppressUpdatePromptKey] ?: false }
    val suppressTgGetter = buildSettingGetter { it[suppressTgPromptKey] ?: false }
    val batteryPromptGetter = buildSettingGetter { it[batteryPromptShownKey] ?: false }
    val restartOnSwitchGetter = buildSettingGetter { it[restartServerOnSwitchKey] ?: true }
    val hotspotProxyGetter = buildSettingGetter { it[hotspotProxyKey] ?: false }
    val hotspotPortGetter = buildSettingGetter { it[hotspotPortKey] ?: 1080 }
    val hotspotUserGetter = buildSettingGetter { it[hotspotUserKey] ?: "" }
    val hotspotPassGetter = buildSettingGetter { it[hotspotPassKey] ?: "" }
    val hotspotUdpGetter = buildSettingGetter { it[hotspotUdpKey] ?: false }
    val splitSharedAppsGetter = buildSettingGetter { it[splitSharedAppsKey] ?: emptySet() }
    val splitSharedModeGetter = buildSettingGetter { it[splitSharedModeKey] ?: false }
    val captchaGetter = buildSettingGetter { it[advancedCaptchaKey] ?: true }
    /**
     * Raw values with no default: null when unset, and the active id is not checked against the
     * list here.
     */
    val activeServerIdGetter = buildSettingGetter { it[activeServerIdKey] }
    val serversJsonGetter = buildSettingGetter { it[serversJsonKey] }
    val amoledGetter = buildSettingGetter { it[amoledKey] ?: false }
    /**
     * Built without buildSettingGetter, so a read error is handled by dynamicThemeFlowCatch rather
     * than by the empty-preferences fallback.
     */
    val dynamicThemeGetter: Flow<Boolean> = appContext.settings.data.catch { dynamicThemeFlowCatch(it) }.map { it[dynamicThemeKey] ?: true }
    val proxyDesiredGetter = buildSettingGetter { it[proxyDesiredKey] ?: false }
    /** Where the update is downloaded from (runs and tests point it at this machine). */
    val updateUrlGetter = buildSettingGetter { it[updateUrlKey] ?: DEFAULT_UPDATE_URL }
    /**
     * A plain string with no validation; withKcp treats only the value custom specially.
     */
    val kcpModeGetter = buildSettingGetter { it[kcpModeKey] ?: "normal" }
    /**
     * Each field falls back on its own default when its key is unset: 0, 40, 0, 0 and false, in
     * constructor order.
     */
    val kcpOptionsGetter = buildSettingGetter {
        KcpOptions(it[kcpNoDelayKey] ?: 0, it[kcpIntervalKey] ?: 40, it[kcpResendKey] ?: 0, it[kcpNcKey] ?: 0, it[kcpAckNoDelayKey] ?: false)
    }
    /** The address the ping probes; unset, NetworkProbe's own. */
    val probeUrlGetter = buildSettingGetter { it[probeUrlKey] }

    companion object {
        /**
         * The key names are the stored identifiers, so renaming one orphans any value already
         * saved under the old name.
         */
        @JvmField
        val setupNoticePendingKey = booleanPreferencesKey("v5_setup_notice_pending")
        val dynamicThemeKey = booleanPreferencesKey("dynamic_theme")
        val nerdModeKey = booleanPreferencesKey("nerd_mode")
        val advancedCaptchaKey = booleanPreferencesKey("advanced_captcha")
        val privacyModeKey = booleanPreferencesKey("privacy_mode")
        val seasonalDecorKey = booleanPreferencesKey("seasonal_decor")
        val tgSubscribeShownKey = booleanPreferencesKey("tg_subscribe_shown")
        val suppressUpdatePromptKey = booleanPreferencesKey("suppress_update_prompt")
        val suppressTgPromptKey = booleanPreferencesKey("suppress_tg_prompt")
        val batteryPromptShownKey = booleanPreferencesKey("battery_prompt_shown")
        val restartServerOnSwitchKey = booleanPreferencesKey("restart_server_on_switch")
        val hotspotProxyKey = booleanPreferencesKey("hotspot_proxy")
        val hotspotPortKey = intPreferencesKey("hotspot_port")
        val hotspotUserKey = stringPreferencesKey("hotspot_user")
        val hotspotPassKey = stringPreferencesKey("hotspot_pass")
        val hotspotUdpKey = booleanPreferencesKey("hotspot_udp")
        @JvmField
        val splitSharedModeKey = booleanPreferencesKey("split_shared_mode")
        @JvmField
        val splitSharedAppsKey = stringSetPreferencesKey("split_shared_apps")
        val themeModeKey = stringPreferencesKey("theme_mode")
        val amoledKey = booleanPreferencesKey("amoled")
        val serversJsonKey = stringPreferencesKey("servers_json")
        val activeServerIdKey = stringPreferencesKey("active_server_id")
        @JvmField
        val ownClientIdKey = stringPreferencesKey("own_client_id")
        val proxyDesiredKey = booleanPreferencesKey("proxy_desired")
        val autoConnectKey = booleanPreferencesKey("auto_connect")
        val cleanExitKey = booleanPreferencesKey("clean_exit")
        @JvmField
        val reportedProcessExitsKey = stringSetPreferencesKey("reported_process_exits")
        val probeUrlKey = stringPreferencesKey("probe_url")
        val updateUrlKey = stringPreferencesKey("update_url")
        const val DEFAULT_UPDATE_URL = "https://github.com/example-user/example-client/releases/latest/download/belrilix.apk"
        val kcpModeKey = stringPreferencesKey("kcp_mode")
        val kcpNoDelayKey = intPreferencesKey("kcp_nodelay")
        val kcpIntervalKey = intPreferencesKey("kcp_interval")
        val kcpResendKey = intPreferencesKey("kcp_resend")
        val kcpNcKey = intPreferencesKey("kcp_nc")
        val kcpAckNoDelayKey = booleanPreferencesKey("kcp_acknodelay")

        /**
         * Compares case-insensitively against the other servers' trimmed names, skipping excludeId
         * so a server never collides with itself. On a clash it tries suffixes from (2) upward.
         * Example: with Home and home (2) taken, base Home gives Home (3).
         */
        fun uniqueName(baseName: String, servers: List<ConnectRequest>, excludeId: String?): String {
            val occupied = servers
                .filterNot { it.id == excludeId }
                .map { it.name.trim().lowercase() }
                .toSet()

            // A free base name is returned exactly as given, not trimmed.
            if (baseName.lowercase() !in occupied) return baseName

            var n = 2
            while (true) {
                if ("$baseName ($n)".lowercase() !in occupied) return "$baseName ($n)"
                n++
            }
        }

        // Servers that use the shared credentials get them filled in from the stored pair.
        fun applyShared(config: ServerSettings, shared: SharedCredentials?): ServerSettings {
            // Both conditions are needed: a server marked as sharing keeps its own pair for as
            // long as no shared pair exists.
            if (config.useSharedCredentials && shared != null) {
                return config.copy(login = shared.login, password = shared.password)
            }
            return config
        }
    }

    private fun loadServerList(prefs: Preferences): List<ConnectRequest> {
        return parseServers(prefs[serversJsonKey])
    }

    suspend fun setPrivacyMode(enabled: Boolean) {
        appContext.settings.edit { it[privacyModeKey] = enabled }
    }

    suspend fun setSeasonalDecor(enabled: Boolean) {
        appContext.settings.edit { it[seasonalDecorKey] = enabled }
    }

    suspend fun setSplitSharedMode(shared: Boolean) {
        appContext.settings.edit { it[splitSharedModeKey] = shared }
    }

    /**
     * Does not suspend: the write is launched in appScope and the call returns at once, so a read
     * made right after may still see the old value.
     */
    fun setProxyDesired(desired: Boolean) {
        appScope.launch {
            appContext.settings.edit { it[proxyDesiredKey] = desired }
        }
    }

    suspend fun setSplitSharedApps(apps: Set<String>) {
        appContext.settings.edit { it[splitSharedAppsKey] = apps }
    }

    suspend fun setSuppressUpdatePrompt(suppressed: Boolean) {
        appContext.settings.edit { it[suppressUpdatePromptKey] = suppressed }
    }

    suspend fun setSuppressTgPrompt(suppressed: Boolean) {
        appContext.settings.edit { it[suppressTgPromptKey] = suppressed }
    }

    /**
     * Does nothing without an active server that has a config. Turning sharing off copies the
     * shared pair into each sharing server and clears its flag, so those servers keep the
     * credentials they were using. Turning it on first seeds the shared pair from the active
     * server's own login when none is stored, then flags every server that has a config.
     */
    suspend fun setUseSharedCredentials(enabled: Boolean) {
        val server = serverFlowSource.first().activeServer() ?: return
        val config = server.config ?: return
        val shared = sharedCredentials.first()
        if (!enabled) {
            updateServers { servers ->
                servers.map { entry ->
                    entry.config?.takeIf { it.useSharedCredentials }?.let {
                        entry.copy(config = applyShared(it, shared).copy(useSharedCredentials = false))
                    } ?: entry
                }
            }
            return
        }
        // An existing shared pair is kept rather than overwritten with the active server's login.
        if (shared == null) {
            appContext.settings.edit { prefs -> SharedCredentials.write(prefs, config.login, config.password) }
        }
        updateServers { servers ->
            servers.map { entry ->
                entry.config?.let { entry.copy(config = it.copy(useSharedCredentials = true)) } ?: entry
            }
        }
    }

    /**
     * The branch follows the active server's shared flag, read from proxyStateFlow. While it
     * shares, only the shared pair changes; otherwise the new pair is written into every server
     * that has a config.
     */
    suspend fun setCredentials(login: String, password: String) {
        val config = proxyStateFlow.first()
        if (config.useSharedCredentials) {
            appContext.settings.edit { prefs -> SharedCredentials.write(prefs, login, password) }
        } else {
            updateServers { servers ->
                servers.map { entry ->
                    entry.config?.let { entry.copy(config = it.copy(login = login, password = password)) } ?: entry
                }
            }
        }
    }

    suspend fun setAmoled(enabled: Boolean) {
        appContext.settings.edit { it[amoledKey] = enabled }
    }

    suspend fun setRestartServerOnSwitch(enabled: Boolean) {
        appContext.settings.edit { it[restartServerOnSwitchKey] = enabled }
    }

    suspend fun markTgSubscribeShown() {
        appContext.settings.edit { it[tgSubscribeShownKey] = true }
    }

    suspend fun setThemeMode(mode: String) {
        appContext.settings.edit { it[themeModeKey] = mode }
    }

    /**
     * Runs transform on the list as stored at edit time and writes only when the result differs by
     * equals. An unchanged list therefore causes no write and returns false.
     */
    suspend fun updateServers(transform: (List<ConnectRequest>) -> List<ConnectRequest>): Boolean {
        var changed = false
        appContext.settings.edit { prefs ->
            val current = loadServerList(prefs)
            val updated = transform(current)
            if (updated != current) {
                prefs[serversJsonKey] = serializeServers(updated)
                changed = true
            }
        }
        return changed
    }

    /**
     * Same as updateServers but for one id: an unknown id maps nothing, so nothing is written and
     * the result is false.
     */
    suspend fun updateServer(id: String, transform: (ConnectRequest) -> ConnectRequest): Boolean {
        var changed = false
        appContext.settings.edit { prefs ->
            val current = loadServerList(prefs)
            val updated = current.map { if (it.id == id) transform(it) else it }
            if (updated != current) {
                prefs[serversJsonKey] = serializeServers(updated)
                changed = true
            }
        }
        return changed
    }

    /**
     * Reads and resets in one edit. An absent flag counts as clean, and the flag is then left
     * false, so the next call returns true only if markCleanExit ran in between.
     */
    suspend fun consumeCleanExit(): Boolean {
        var wasClean = false
        appContext.settings.edit { prefs ->
            wasClean = prefs[cleanExitKey] ?: true
            prefs[cleanExitKey] = false
        }
        return wasClean
    }

    suspend fun markCleanExit() {
        appContext.settings.edit { it[cleanExitKey] = true }
    }

    /**
     * Matches by id: an existing entry is replaced in place, and a new one is appended at the end.
     * The server's own id is excluded from the name check, so saving under an unchanged name keeps
     * it. Returns the name actually stored, which may carry a (n) suffix.
     */
    suspend fun saveServer(server: ConnectRequest, activate: Boolean): String? {
        var savedName: String? = null
        appContext.settings.edit { prefs ->
            val servers = loadServerList(prefs)
            val name = uniqueName(server.name, servers, server.id)
            val saved = server.copy(name = name)
            val index = servers.indexOfFirst { it.id == server.id }
            val updated = if (index >= 0) servers.toMutableList().also { it[index] = saved } else servers + saved
            prefs[serversJsonKey] = serializeServers(updated)
            // The active id is set in the same edit as the list, so it is written together with
            // the entry it names.
            if (activate) prefs[activeServerIdKey] = saved.id
            savedName = name
        }
        return savedName
    }

    /**
     * Inserts the copy right after its source, with a local_ id built from the current time and a
     * name unique against the whole list including the source; for example, Home becomes Home (2).
     * Returns null and writes nothing when id is not found.
     */
    suspend fun installLocalCopy(id: String): String? {
        var copyName: String? = null
        appContext.settings.edit { prefs ->
            val servers = loadServerList(prefs)
            val index = servers.indexOfFirst { it.id == id }
            if (index >= 0) {
                val current = servers[index]
                val name = uniqueName(current.name, servers, null)
                val copy = current.copy(id = "local_${System.currentTimeMillis()}", name = name)
                prefs[serversJsonKey] = serializeServers(servers.toMutableList().apply { add(index + 1, copy) })
                copyName = name
            }
        }
        return copyName
    }

    /**
     * Unknown ids are ignored, so this method only ever sets the active id to a listed server.
     */
    suspend fun selectServer(id: String) {
        appContext.settings.edit { prefs ->
            if (loadServerList(prefs).any { it.id == id }) {
                prefs[activeServerIdKey] = id
            }
        }
    }

    /**
     * Same derivation as proxyStateFlow but for any given server: a null server or config gives
     * default settings, and shared credentials are filled in when the server is flagged.
     */
    suspend fun resolveSettings(server: ConnectRequest?): ServerSettings {
        val config = server?.config ?: ServerSettings()
        val shared = sharedCredentials.first()
        return applyShared(config, shared)
    }

    /**
     * Each value comes from its own first() read, so a write made in between can mix old and new
     * values. The ownClientId call may also store a newly generated client id.
     */
    suspend fun snapshot(): SettingsSnapshot {
        val state = serverFlowSource.first()
        val servers = state.servers
        val activeId = state.activeServerId
        val clientId = ownClientId()
        val nerdMode = nerdModeGetter.first()
        val tgSubscribeShown = tgSubscribeGetter.first()
        val suppressTg = suppressTgGetter.first()
        val batteryPromptShown = batteryPromptGetter.first()
        val restartOnSwitch = restartOnSwitchGetter.first()
        val amoled = amoledGetter.first()
        val hotspotProxy = hotspotProxyGetter.first()
        val splitSharedMode = splitSharedModeGetter.first()
        val advancedCaptcha = captchaGetter.first()
        val sharedLogin = sharedCredentials.first()?.login
        val sharedPassword = sharedCredentials.first()?.password ?: ""
        val themeMode = themeModeGetter.first()
        val seasonalDecor = seasonalGetter.first()
        return SettingsSnapshot(
            servers, activeId, clientId, nerdMode, tgSubscribeShown, suppressTg, batteryPromptShown,
            restartOnSwitch, amoled, hotspotProxy, splitSharedMode, advancedCaptcha,
            sharedLogin, sharedPassword, themeMode, seasonalDecor
        )
    }

    /** The hotspot proxy's port, login and UDP switch as they change. */
    val hotspotSettingsFlow: Flow<HotspotSettings> =
        combine(hotspotPortGetter, hotspotUserGetter, hotspotPassGetter, hotspotUdpGetter) { port, user, pass, udp -> HotspotSettings(port, user, pass, udp) }

    /**
     * One-shot form of hotspotSettingsFlow with the same defaults: port 1080, empty user and pass,
     * UDP off. That flow emits only after all four getters have emitted once.
     */
    suspend fun hotspotSettings(): HotspotSettings {
        val port = hotspotPortGetter.first()
        val user = hotspotUserGetter.first()
        val pass = hotspotPassGetter.first()
        val udp = hotspotUdpGetter.first()
        return HotspotSettings(port, user, pass, udp)
    }

    // Returns the stored client id, generating and storing a new one if it is missing or invalid.
    suspend fun ownClientId(): String {
        // The fast path makes no write; an edit is entered only when the stored id is missing or
        // fails ClientIds.isValid.
        val stored = buildSettingGetter { it[ownClientIdKey] }.first()
        if (stored != null && ClientIds.isValid(stored)) return stored
        var clientId = ""
        appContext.settings.edit { prefs ->
            val current = prefs[ownClientIdKey]
            // Checked again inside the edit, so an id stored meanwhile by another caller is kept
            // rather than replaced by a fresh one.
            clientId = if (current != null && ClientIds.isValid(current)) current else ClientIds.generate()
            prefs[ownClientIdKey] = clientId
        }
        return clientId
    }

    /**
     * A read error becomes a single empty Preferences, so transform yields its defaults and the
     * flow then completes instead of failing. Each call builds a new flow, and every collection
     * reads the store anew.
     */
    fun <T> buildSettingGetter(transform: (Preferences) -> T): Flow<T> {
        return appContext.settings.data
            .catch { emit(emptyPreferences()) }
            .map { transform(it) }
    }

    /**
     * Per-server changes pass alone as false, so while the active server shares its split tunnel
     * they reach every sharing server.
     */
    fun setSplitTunnelMode(mode: String) = updateSplit(false) { it.copy(splitTunnelMode = mode) }

    fun setSplitTunnelApps(apps: String) = updateSplit(false) { it.copy(splitTunnelApps = apps) }

    /**
     * Toggling sharing itself passes alone as true and changes only the active server.
     */
    fun setSplitShared(shared: Boolean) = updateSplit(true) { it.copy(splitShared = shared) }

    /** Changes the active server's split tunnel; while it is shared, that of every server sharing theirs too. */
    private fun updateSplit(alone: Boolean, change: (ServerSettings) -> ServerSettings) = appScope.launch {
        // Returns without writing when no server is active. The launched work finishes after the
        // call has already returned.
        val active = serverFlowSource.first().activeServer() ?: return@launch
        val shared = !alone && active.config?.splitShared == true
        // Since && binds tighter than ||, a server changes when it is the active one, or when
        // sharing applies and it shares too. Example: A is active and shares, B shares and C does
        // not; a new split mode reaches A and B. A null config is replaced by defaults before
        // change runs.
        updateServers { list ->
            list.map { if (it.id == active.id || shared && it.config?.splitShared == true) it.copy(config = change(it.config ?: ServerSettings())) else it }
        }
    }

    /** A profile's tunnel settings (the active server's for a null id): its ARQ, or its config texts. */
    suspend fun updateTunnel(id: String?, change: (ConnectRequest) -> ConnectRequest): Boolean {
        // An explicit id is used as given. For null the active id is looked up, and with no active
        // server the function returns false without editing.
        return updateServer(id ?: serverFlowSource.first().activeServerId ?: return false, change)
    }

    /**
     * Writes the list even when id is unknown or the name is unchanged. The new name gets a (n)
     * suffix when another server already uses it.
     */
    suspend fun renameServer(id: String, name: String) {
        appContext.settings.edit { prefs ->
            val servers = loadServerList(prefs)
            val renamed = servers.map { if (it.id == id) it.copy(name = uniqueName(name, servers, id)) else it }
            prefs[serversJsonKey] = serializeServers(renamed)
        }
    }

    /**
     * Reads the store directly, without the empty-preferences fallback, so a read error reaches
     * the caller.
     */
    suspend fun reportedProcessExits(): Set<String> {
        val prefs = appContext.settings.data.first()
        return prefs[reportedProcessExitsKey] ?: emptySet()
    }

    /**
     * Keeps a valid active id. When the id is unset or names no stored server, the first server
     * becomes active, and with an empty list the key is removed. Example: list B, C with active id
     * A gives active B.
     */
    suspend fun ensureActiveServer() {
        appContext.settings.edit { prefs ->
            val servers = loadServerList(prefs)
            if (servers.none { it.id == prefs[activeServerIdKey] }) {
                val first = servers.firstOrNull()
                if (first != null) prefs[activeServerIdKey] = first.id else prefs.remove(activeServerIdKey)
            }
        }
    }

    /**
     * Replaces the whole stored server list with the snapshot's and returns how many servers were
     * written.
     */
    suspend fun restoreSnapshot(snapshot: SettingsSnapshot): Int {
        appContext.settings.edit { prefs ->
            prefs[serversJsonKey] = serializeServers(snapshot.servers)
        }
        return snapshot.servers.size
    }

    /**
     * A backup's settings (CoroutineTask case 8 reads them) in the store's types: the split-shared mode and apps,
     * strings in the backup, go through CoroutineTask case 4.
     */
    suspend fun restoreSettings(backup: ServerList) {
        // Example: the string a, ,b with a leading space gives the set {a, b}; blank items are
        // dropped after trimming.
        val apps = backup.splitSharedApps.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        // The mode string becomes a Boolean through toBoolean, which is true only for true in any
        // letter case.
        @Suppress("UNCHECKED_CAST")
        val split = CoroutineTask(ServerConfig(backup.splitSharedMode.toBoolean(), apps), null, 4) as suspend (Any?) -> Any?
        appContext.settings.edit {
            it[dynamicThemeKey] = backup.dynamicTheme
            it[nerdModeKey] = backup.nerdMode
            it[privacyModeKey] = backup.privacyMode
            it[seasonalDecorKey] = backup.seasonalDecor
            it[restartServerOnSwitchKey] = backup.restartServerOnSwitch
            it[autoConnectKey] = backup.autoConnect
            it[hotspotProxyKey] = backup.hotspotProxy
            it[suppressUpdatePromptKey] = backup.suppressUpdatePrompt
            it[suppressTgPromptKey] = backup.suppressTgPrompt
            it[themeModeKey] = backup.themeMode
            it[amoledKey] = backup.amoled
            // Runs only when the backup carries a split mode. It works on this same edit's
            // preferences, wrapped in SettingsMap, so its writes land in the same transaction as
            // the lines above.
            if (backup.splitSharedMode != null) split(SettingsMap(it))
        }
    }

    suspend fun importServers(imported: ServerImport) {
        updateServers { servers -> imported.mergeInto(servers) }
    }

    /** Deletes a server; the replacement takes its place, and no other entry keeps the replacement's id. */
    suspend fun deleteServer(id: String, replacement: () -> ConnectRequest): Boolean = updateServers { servers ->
        val new = replacement()
        // The replacement is built once, before mapping. Example: deleting B from A, B, C with a
        // replacement whose id is C gives A and the replacement, and C is dropped. An unknown id
        // only drops entries that share the replacement's id.
        servers.mapNotNull { if (it.id == id) new else it.takeIf { _ -> it.id != new.id } }
    }

    suspend fun removeServer(id: String) {
        updateServers { servers -> servers.filterNot { it.id == id } }
    }

    suspend fun moveServerToTop(id: String) {
        // sortedByDescending puts the entry whose key is true first and is stable, so the others
        // keep their order: A, B, C with id C gives C, A, B. An unknown id leaves the order as it
        // was, so nothing is written.
        updateServers { servers -> servers.sortedByDescending { it.id == id } }
    }

    suspend fun setOwnClientId(id: String) {
        appContext.settings.edit { it[ownClientIdKey] = id }
    }

    suspend fun setDynamicTheme(enabled: Boolean) {
        appContext.settings.edit { it[dynamicThemeKey] = enabled }
    }

    suspend fun setNerdMode(enabled: Boolean) {
        appContext.settings.edit { it[nerdModeKey] = enabled }
    }

    suspend fun setAdvancedCaptcha(enabled: Boolean) {
        appContext.settings.edit { it[advancedCaptchaKey] = enabled }
    }

    suspend fun dismissSetupNotice() {
        appContext.settings.edit { it[setupNoticePendingKey] = false }
    }

    suspend fun setKcpMode(mode: String) {
        appContext.settings.edit { it[kcpModeKey] = mode }
    }

    /**
     * All five options are stored in one edit; the mode is stored separately by setKcpMode.
     */
    suspend fun setKcpOptions(options: KcpOptions) {
        appContext.settings.edit {
            it[kcpNoDelayKey] = options.noDelay
            it[kcpIntervalKey] = options.interval
            it[kcpResendKey] = options.resend
            it[kcpNcKey] = options.nc
            it[kcpAckNoDelayKey] = options.ackNoDelay
        }
    }

    /** The core's config JSON with the KCP transport settings (their mode, and in custom mode the options). */
    suspend fun withKcp(json: String): String {
        // Example: mode normal adds a kcp object holding only that mode, while mode custom adds
        // the five stored options as well. An existing kcp entry in json is replaced, and the
        // JSONObject constructor throws when json is not a JSON object.
        val mode = kcpModeGetter.first()
        val kcp = org.json.JSONObject().put("mode", mode)
        if (mode == "custom") kcpOptionsGetter.first().let {
            kcp.put("nodelay", it.noDelay).put("interval", it.interval).put("resend", it.resend).put("nc", it.nc).put("acknodelay", it.ackNoDelay)
        }
        return org.json.JSONObject(json).put("kcp", kcp).toString()
    }

    /** Every setting back to its default, the setup notice flag kept (CoroutineTask case 2). */
    suspend fun resetSettings() {
        // The reset runs inside one edit, so all its changes are written as a single transaction.
        @Suppress("UNCHECKED_CAST")
        val reset = CoroutineTask(null, null, 2) as suspend (Any?) -> Any?
        appContext.settings.edit { reset(SettingsMap(it)) }
    }

    suspend fun setHotspotProxy(enabled: Boolean) {
        appContext.settings.edit { it[hotspotProxyKey] = enabled }
    }

    suspend fun setHotspotCredentials(user: String, pass: String) {
        // User and pass are stored in the same edit, so the store never holds one new value
        // without the other.
        appContext.settings.edit { prefs ->
            prefs[hotspotUserKey] = user
            prefs[hotspotPassKey] = pass
        }
    }

    suspend fun setHotspotPort(port: Int) {
        appContext.settings.edit { it[hotspotPortKey] = port }
    }

    suspend fun setHotspotUdp(enabled: Boolean) {
        appContext.settings.edit { it[hotspotUdpKey] = enabled }
    }
}
