/*
 * Runs one proxy session at a time as a VpnService. onStartCommand bumps a session id and launches
 * ServiceSessionTask with that id and a ProcessManager handle. prepareSession and the companion's
 * startSession are the public entry points for bringing a session up. Each step compares the id it
 * holds with the current one, so work left over from a stopped or replaced session drops out.
 * While a session runs, watchers for the network, the hotspot settings, the active server and
 * screen wake-ups feed the core, and the core's EventSink reports state back. shutdown tears all
 * of it down once per session, guarded by the stopped flag.
 */
package com.belrilix.app.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.net.ConnectivityManager
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import com.belrilix.app.ProxyServiceState
import com.belrilix.app.R
import com.belrilix.core.mobile.EventSink
import com.belrilix.core.mobile.Mobile
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.koin.android.ext.android.inject
import unnamed.ActionTask
import unnamed.AppScope
import unnamed.ArqSettings
import unnamed.ConfigSaveWork
import unnamed.ConnectRequest
import unnamed.CounterPair
import unnamed.DnsNetworkCallback
import unnamed.LogLevel
import unnamed.NetworkDnsMonitor
import unnamed.ServerSettings
import unnamed.ServiceSessionTask
import unnamed.SessionLogger
import unnamed.SettingsStore
import unnamed.Socks5Server
import unnamed.StatusStore
import unnamed.TaskManager
import unnamed.TrafficMeter
import unnamed.TrafficSample
import unnamed.VpnSetup
import unnamed.WakeupReceiver

/**
 * Runs the proxy: a session of the native core for the active server, in proxy mode or, with the
 * server's VPN mode on, through a VPN interface that VpnSetup builds. ConnectionService starts and
 * stops it; the core's events reach StatusStore and the session log.
 */
class ProxyService : VpnService() {
    val settings: SettingsStore by inject()
    val logger: SessionLogger by inject()
    val status: StatusStore by inject()
    private val tasks: TaskManager by inject()

    val logTag = "ProxyService"
    val processManager = ProcessManager()

    /**
     * shutdown sets it and prepareSession clears it. Its getAndSet in shutdown makes teardown run
     * once per session, however many stop paths fire.
     */
    @JvmField
    val stopped = AtomicBoolean(false)

    /** Deep sleep before the session came up (elapsed realtime minus uptime), in ms. */
    @JvmField
    @Volatile
    var bootOffset = 0L

    /** Deep sleep at the last wake-up broadcast, in ms. */
    @JvmField
    @Volatile
    var lastSleepTime = 0L

    /** The network the session runs over. */
    @JvmField
    @Volatile
    var netId = 0L

    /**
     * Created in onCreate and cancelled in onDestroy. The watchers and session work launch in it,
     * so its !! uses assume onCreate has already run.
     */
    @JvmField
    var appScope: AppScope? = null

    /**
     * Holds the newest start id, so endWithError's stopSelf(lastStartId) stops the service only if
     * no later start command has arrived.
     */
    @JvmField
    @Volatile
    var lastStartId = 0

    /**
     * Session generation. Each start increments it and shutdown increments it again, so a task
     * holding an older id sees isCurrentSession return false and gives up.
     */
    private val session = AtomicLong(0)

    /** Watches the networks while a session runs. */
    @Volatile
    var monitor: NetworkDnsMonitor? = null

    /**
     * The established VPN interface in VPN mode, or null in proxy mode. SOCKS connections are only
     * protected while it is set.
     */
    @Volatile
    private var tunnel: ParcelFileDescriptor? = null

    /**
     * The job collecting traffic samples. It is replaced on each Connected state and cancelled on
     * other states and in shutdown.
     */
    @Volatile
    private var traffic: Job? = null

    fun taskManager(): TaskManager = tasks

    /** The LAN SOCKS5 proxy (Socks5Server) while a session runs and the hotspot proxy setting is on. */
    @Volatile
    var socks: Socks5Server? = null
    private var hotspot: Job? = null

    /** Starts, restarts or stops the SOCKS5 proxy as the hotspot settings change. */
    private fun watchHotspot() {
        hotspot?.cancel()
        hotspot = appScope!!.launch {
            // Emits the hotspot config only while the toggle is on, otherwise null.
            // distinctUntilChanged avoids restarting the server when neither value changed in
            // effect.
            combine(settings.hotspotProxyGetter, settings.hotspotSettingsFlow) { on, hotspot -> hotspot.takeIf { on } }.distinctUntilChanged().collect { config ->
                socks?.stop()
                // The previous server always stops first, so a null config simply turns the proxy
                // off. The protect callback answers true without protecting when there is no
                // tunnel, because in proxy mode no VPN exists for sockets to loop through.
                socks = config?.let { Socks5Server(it, { socket -> tunnel == null || protect(socket) }, logger) }
                // A failed start is only logged. socks keeps the server object, so the next change
                // or shutdown still calls stop on it.
                socks?.let { server -> runCatching { server.start() }.onFailure { logger.log("SOCKS5: ${it.message}", LogLevel.Error) } }
            }
        }
    }

    private var serverSwitch: Job? = null

    /** The session follows the active server: another one picked while it runs starts a session with that one. */
    private fun watchServer() {
        serverSwitch?.cancel()
        serverSwitch = appScope!!.launch {
            // drop(1) skips the flow's first value, so starting to collect does not itself restart
            // the session. shutdown also moves the session id, so queued work for the old server
            // drops out.
            settings.activeServerIdFlow.drop(1).collect {
                shutdown("смена сервера")
                // shutdown has just cancelled this job, but the start below still runs because
                // nothing suspends in between. The new start then reads the newly active server.
                startForegroundService(intent(this@ProxyService, ACTION_START))
            }
        }
    }

    /** Screen on and off while a session runs: a screen-on after a long sleep wakes the core (WakeupReceiver kind 0). */
    private var wakeup: WakeupReceiver? = null

    /** The network an event fired on is still the session's. */
    fun isActiveSession(network: Long) = !stopped.get() && network == netId

    /**
     * Returns the host when it is set and not blank, else the server's name. A null config also
     * falls back to the name.
     */
    fun describe(server: ConnectRequest): String = server.config?.host?.ifBlank { null } ?: server.name

    /** After a network switch: the core reconnects over the new network. */
    fun onNetworkSwitched(network: Long, servers: String) {
        logger.log("Сеть сменилась ($network): серверы $servers", LogLevel.Event)
        Mobile.reconnect()
    }

    /** After a DNS change: the core gets the network's DNS servers. */
    @Suppress("UNUSED_PARAMETER")
    fun onDnsChanged(network: Long, servers: String) {
        // Sends the monitor's current DNS list to the core. Once shutdown has cleared the monitor,
        // nothing happens.
        monitor?.let { Mobile.setDNSServers(it.dnsServers) }
    }

    fun isCurrentSession(id: Long) = session.get() == id

    override fun onCreate() {
        super.onCreate()
        appScope = AppScope(SupervisorJob() + Dispatchers.IO)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lastStartId = startId
        // A stop request returns before foreground(), so stopping never posts the notification.
        if (intent?.action == ACTION_STOP) {
            shutdown("остановка по запросу")
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // Goes foreground before any async work, because a service started with
        // startForegroundService must call startForeground promptly.
        foreground()
        // Every start, including a restart by the system, gets a new id. That also invalidates any
        // session task still running from an earlier start.
        val id = session.incrementAndGet()
        // A null intent is the system bringing the service back after it was killed.
        val task = ServiceSessionTask(intent != null, this, id, processManager.handle())
        appScope!!.launch { task.run() }
        // START_STICKY lets the system recreate the service after it is killed.
        return START_STICKY
    }

    /** Before a session starts: the core gets this service's sink, log buffer and state directory. */
    fun prepareSession() {
        // Clears the stop flag so that this session's shutdown can run once.
        stopped.set(false)
        Mobile.setEventSink(events)
        Mobile.setLogBuffer(true)
        Mobile.setStateDir(filesDir.absolutePath)
        // Sockets the core opens are excluded from the VPN, so its own traffic does not loop back
        // into the tunnel.
        Mobile.setProtect { fd -> protect(fd.toInt()) }
        watchNetwork()
        watchHotspot()
        watchServer()
        // The receiver is registered once and survives repeated prepareSession calls until
        // shutdown unregisters it. lastSleepTime starts as the current deep-sleep total, so the
        // first screen-on measures from here.
        if (wakeup == null) {
            lastSleepTime = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis()
            wakeup = WakeupReceiver(0, this).also {
                registerReceiver(it, IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) })
            }
        }
    }

    /** Network and DNS changes reach the core through ActionTask variants 13 (switch) and 14 (DNS). */
    private fun watchNetwork() {
        // Stops any previous monitor, so repeated calls leave only one callback registered.
        monitor?.stop()
        val manager = getSystemService(ConnectivityManager::class.java)!!
        val watcher = NetworkDnsMonitor(this, appScope!!, logger,
            ActionTask(0, this, ProxyService::class.java, "onNetworkChanged", "onNetworkChanged()V", 0, 0, 13),
            ActionTask(0, this, ProxyService::class.java, "onDnsChanged", "onDnsChanged()V", 0, 0, 14))
        // Seeds the cached network key and DNS list before the callback is registered, and gives
        // that list to the core at once.
        watcher.cachedKey = watcher.getActiveNetworkKey(manager)
        watcher.dnsCache = watcher.dnsServers
        Mobile.setDNSServers(watcher.dnsCache)
        val callback = DnsNetworkCallback(watcher, manager)
        // A failed registration is ignored; the session then runs on the seeded DNS list without
        // change events from this callback.
        runCatching { manager.registerDefaultNetworkCallback(callback) }
        watcher.networkCallback = callback
        monitor = watcher
    }

    /** Ends the session: the core stops and the tunnel closes. */
    fun shutdown(reason: String) {
        // The id moves on even when the session has already stopped, so any queued start or error
        // task for it is dropped.
        session.incrementAndGet()
        if (stopped.getAndSet(true)) return
        logger.log("Прокси остановлен: $reason", LogLevel.Event)
        monitor?.stop()
        monitor = null
        wakeup?.let { runCatching { unregisterReceiver(it) } }
        wakeup = null
        hotspot?.cancel()
        serverSwitch?.cancel()
        socks?.stop()
        socks = null
        traffic?.cancel()
        // Swaps in an unfinished stop before stopping the core and closing the tunnel. A new
        // session waiting in awaitReady resumes only after this block ends.
        processManager.stopping {
            Mobile.stop()
            tunnel?.close()
            tunnel = null
        }
        ProxyServiceState.set(false)
        stopForeground(STOP_FOREGROUND_REMOVE)
    }

    override fun onRevoke() {
        shutdown("VPN отозван системой")
        stopSelf()
    }

    override fun onDestroy() {
        shutdown("сервис завершён")
        // Cancels every job launched in appScope, including ones that shutdown does not track.
        appScope?.cancel()
        super.onDestroy()
    }

    private suspend fun startSession(id: Long, fresh: Boolean) {
        // Takes the first emitted server list and picks its active server from it.
        val server = settings.serverFlowSource.first().activeServer()
        if (server == null) {
            logger.log("Нет активного сервера - прокси не запущен", LogLevel.Warning)
            endWithError("нет сервера", getString(R.string.error_no_server))
            return
        }
        val config = settings.resolveSettings(server)
        val json = settings.withKcp(configJson(server, config))
        // Resolving the settings can suspend. If shutdown or a newer start moved the session id in
        // the meantime, this start is abandoned before it touches any state.
        if (!isCurrentSession(id)) return
        // Marks the proxy as wanted; ConnectionService.stop clears the mark again.
        settings.setProxyDesired(true)
        bootOffset = SystemClock.elapsedRealtime() - SystemClock.uptimeMillis()
        logger.log("Подключение к ${server.name} (fresh=$fresh)", LogLevel.Event)
        // Set before the core starts, so screens show a running session while it connects.
        ProxyServiceState.set(true)
        if (config.vpnMode) {
            val builder = Builder()
            // The interface is what the profile's tunnel config text asks for.
            VpnSetup.configureBuilder(builder, this, config, Mobile.parseTunnelConfig(config.primaryText, -1), false)
            // No interface without the VPN consent: the session ends as an error, and Connect asks for it.
            val established = builder.establish() ?: return endWithError("нет VPN-интерфейса", getString(R.string.error_vpn_interface))
            tunnel = established
            // The core gets the interface's raw descriptor while tunnel keeps ownership of it.
            // shutdown closes the interface only after Mobile.stop.
            Mobile.startTunnel(json, established.fd.toLong())
        } else {
            Mobile.start(json)
        }
    }

    /** The session ends as an error: the service stops, and Home keeps the error and its reason. */
    private fun endWithError(reason: String, detail: String) {
        shutdown(reason)
        status.update(Mobile.StateError, detail)
        stopSelf(lastStartId)
    }

    /** The session's traffic, sampled each second by ConfigSaveWork kind 27 from the core's counters. */
    @Suppress("UNCHECKED_CAST")
    private fun meterTraffic() {
        // Cancels the previous meter first, so a repeated Connected state leaves only one sampler
        // running.
        traffic?.cancel()
        // The core's session id, or 0 when it is not a number.
        val session = Mobile.tunnelStats().sessionId.toLongOrNull() ?: 0L
        // Reads the core's received and sent byte counters against elapsed realtime, which keeps
        // counting through deep sleep.
        val meter = TrafficMeter({ Mobile.tunnelStats().let { CounterPair(it.rxBytes, it.txBytes) } }, { SystemClock.elapsedRealtime() })
        val samples = flow(ConfigSaveWork(meter, session, null, 27) as suspend FlowCollector<TrafficSample>.() -> Unit)
        // Each sample goes to StatusStore. A null appScope leaves traffic null.
        traffic = appScope?.launch { samples.collect { status.traffic(it) } }
    }

    private fun foreground() {
        val manager = getSystemService(NotificationManager::class.java)!!
        // Re-creating a channel that already exists does not duplicate it, so this can run on
        // every start.
        manager.createNotificationChannel(NotificationChannel(CHANNEL, getString(R.string.notification_channel), NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.notification_running))
            .setSmallIcon(R.drawable.share_24px)
            .build()
        // From API 34 a foreground service type is required, so special use is passed; older
        // versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /** The core's events: its state goes to StatusStore, its lines to the session log. */
    private val events = object : EventSink {
        override fun onState(state: String, seq: Long, unixMs: Long, detail: String) {
            status.update(state, detail)
            // Connected starts or restarts the meter, Connecting leaves it as it is, and any other
            // state stops it.
            if (state == Mobile.StateConnected) meterTraffic() else if (state != Mobile.StateConnecting) traffic?.cancel()
            if (state == Mobile.StateError) {
                logger.log("Ошибка ядра: $detail", LogLevel.Error)
                // The failed session ends the service's run; Home keeps the error and its reason.
                val id = session.get()
                appScope?.launch {
                    if (!isCurrentSession(id)) return@launch
                    endWithError("ошибка ядра", detail)
                }
            }
        }

        override fun onLog(level: String, line: String, unixMs: Long) {
            // The core's error and warn levels map across; any other level string is logged as
            // Info.
            val logLevel = when (level) {
                Mobile.LevelError -> LogLevel.Error
                Mobile.LevelWarn -> LogLevel.Warning
                else -> LogLevel.Info
            }
            logger.log(line, logLevel)
        }

        override fun onCaptcha(url: String, manual: Boolean) {
            // Only logged here; the manual flag is not looked at.
            logger.log("Ядро просит капчу: $url", LogLevel.Warning)
        }
    }

    /** Waits out the stop of the previous session before a new one starts. */
    class ProcessManager {
        private val counter = AtomicLong(0)

        /**
         * Starts already completed, so a first session waits for nothing. stopping swaps in an
         * unfinished one for the length of its block.
         */
        @Volatile
        private var lastStop = CompletableDeferred(Unit)

        fun handle(): Long = counter.incrementAndGet()

        /**
         * Reads lastStop at the moment of the call, so it waits for the stop in progress then, not
         * for one that begins later.
         */
        @Suppress("UNUSED_PARAMETER")
        suspend fun awaitReady(handle: Long) = lastStop.await()

        fun stopping(block: () -> Unit) {
            val done = CompletableDeferred<Unit>()
            lastStop = done
            try {
                block()
            } finally {
                // Completes even if the block throws, so a failing Mobile.stop or close never
                // leaves a waiting session suspended forever.
                done.complete(Unit)
            }
        }
    }

    /**
     * In configJson, a null field is left out, since JSONObject.put with a null value removes the
     * key. ARQ settings are encoded with kotlinx and re-parsed into a nested object, and the key
     * is absent while ARQ is off.
     */
    companion object {
        const val ACTION_START = "com.belrilix.app.service.START"
        const val ACTION_STOP = "com.belrilix.app.service.STOP"
        private const val CHANNEL = "proxy"
        private const val NOTIFICATION_ID = 1

        @JvmStatic
        suspend fun startSession(service: ProxyService, id: Long, fresh: Boolean) = service.startSession(id, fresh)

        /**
         * The core's config for a server: its address and login, mode, the local listen address, and its profile's
         * tunnel settings (protocol, config texts, and ARQ while it is on).
         */
        fun configJson(server: ConnectRequest, config: ServerSettings): String = JSONObject()
            .put("server", config.host)
            .put("name", server.name)
            .put("login", config.login)
            .put("password", config.password)
            .put("mode", config.mode)
            .put("vk_link", config.callLink)
            .put("listen", config.listenAddress)
            .put("protocol", config.protocol)
            .put("tunnel_config", config.primaryText)
            .put("tunnel_extra", config.secondaryText)
            .apply { if (server.peer.arqEnabled) put("arq", JSONObject(Json.encodeToString(ArqSettings.serializer(), server.peer.arq))) }
            .toString()

        fun intent(context: Context, action: String): Intent = Intent(context, ProxyService::class.java).setAction(action)
    }
}
