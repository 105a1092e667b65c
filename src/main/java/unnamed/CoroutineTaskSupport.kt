/*
 * Supplies the base class and the shapes that CoroutineTask's case bodies call into: a
 * SuspendLambda adapter, a preferences-edit wrapper, backup field decoding and PBKDF2 key
 * derivation, download progress, and camera, lifecycle and queue types. A backup is decoded field
 * by field through BackupFields.readBytes. KeyDeriver needs password, salt and iterations assigned
 * before derive turns them into a DerivedKey. Download progress lives in each DownloadTarget's
 * ProgressState flow, which is either overwritten or compare-and-set. The file-wide suppressions
 * let these declarations extend and name library-internal classes such as SuspendLambda.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Range
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import java.io.File
import java.io.InputStream
import java.util.Base64
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

// CoroutineTask's base and the app parts its bodies name.

/** SuspendLambda whose create takes (completion, value), as CoroutineTask writes it. */
abstract class BaseSuspendLambda(arity: Int, completion: Continuation<Any?>?) : SuspendLambda(arity, completion) {
    /**
     * The abstract create takes the completion first. The final override below reorders the
     * arguments so that the coroutine machinery's create(value, completion) reaches it.
     */
    abstract fun create(completion: Continuation<*>?, value: Any?): Continuation<*>

    /**
     * Final, so subclasses implement only the reordered form. The cast to Continuation<Unit> is
     * unchecked, so nothing here checks what the subclass returns.
     */
    final override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        create(completion, value) as Continuation<Unit>
}

/** Result.exceptionOrNull on a raw result value. */
object Results {
    /**
     * Takes the raw result value a continuation receives rather than a Result instance, so callers
     * holding an untyped value can test it for failure.
     */
    @JvmStatic
    fun exceptionOrNull(value: Any?): Throwable? = Result.exceptionOf(value)
}

/** A state the Compose code reads and writes, whatever its value's type. */
interface MutableBoolState : MutableState<Any?>

/** The preferences a DataStore edit changes, under the names CoroutineTask's edits use. */
class SettingsMap(@JvmField val entries: MutablePreferences) {
    /**
     * Reads straight through to the wrapped MutablePreferences, where a key with no entry gives
     * null.
     */
    operator fun <T> get(key: Preferences.Key<T>): T? = entries[key]

    /**
     * put and the set operator write the same entry, so a.put(key, v) and a[key] = v are
     * interchangeable.
     */
    fun <T> put(key: Preferences.Key<T>, value: T) = entries.set(key, value)

    operator fun <T> set(key: Preferences.Key<T>, value: T) = entries.set(key, value)

    /** The edit's copy is mutable until the edit returns. */
    fun checkMutable() = Unit
}

/** A value an edit hands back to its caller. */
class Box {
    @JvmField
    var value: Any? = null
}

class ClientIdValidator {
    /**
     * A null id is rejected before ClientIds.isValid runs, so that check only ever sees non-null
     * strings.
     */
    fun isValid(id: String?): Boolean = id != null && ClientIds.isValid(id)
}

object ClientIdPolicy {
    /**
     * One shared instance; ClientIdValidator holds no state, so callers sharing it cannot affect
     * one another.
     */
    @JvmField
    val validator = ClientIdValidator()
}

object HexCodec {
    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}

/** The split-tunnel settings the shared connection uses. */
class ServerConfig(@JvmField val splitSharedMode: Boolean, @JvmField val splitSharedApps: Set<String>)

object UnixStream {
    /**
     * Reads to the end of the stream and does not close it; closing stays with the caller.
     */
    @JvmStatic
    fun readBytes(input: InputStream): ByteArray = input.readBytes()
}

object Diagnostics {
    @JvmStatic
    fun warn(message: String) {
        // Logs at warning level under a fixed tag, so all these diagnostics can be filtered
        // together.
        Log.w("BelriLix", message)
    }
}

/** Where an update download is written, and its percent progress. */
class DownloadTarget(private val file: File) {
    /**
     * Created with the target, so each download starts with its own flow holding null progress.
     */
    @JvmField
    val progress = ProgressState()

    fun file(): File = file
}

class DownloadProgress(@JvmField val percent: Int)

/** The progress as a state flow; updateState(null, value) sets it. */
class ProgressState {
    /**
     * Null until the first update, which lets collectors tell "no progress yet" apart from 0
     * percent.
     */
    val flow = MutableStateFlow<DownloadProgress?>(null)

    /**
     * With expected null the write is unconditional and always reports true. Otherwise it is a
     * compare-and-set that replaces the value only if the flow still holds an equal value.
     * DownloadProgress is not a data class, so that means the same instance: updateState(p10, p20)
     * fails if another writer already stored p30.
     */
    fun updateState(expected: Any?, value: DownloadProgress): Boolean =
        if (expected == null) true.also { flow.value = value } else flow.compareAndSet(expected as DownloadProgress?, value)
}

/** Reads a backup from a content Uri. */
class ImportSource(@JvmField val context: Context)

/** The backup file's text encoding, also used for the password. */
object BackupFormat {
    /**
     * Used both to read the backup's text and, in KeyDeriver.derive, to turn the password bytes
     * back into characters.
     */
    @JvmField
    val charset = Charsets.UTF_8
}

object BackupFields {
    /** A base64 field of the backup; missing or not base64, the file is no backup. */
    @JvmStatic
    fun readBytes(root: JSONObject, name: String): ByteArray =
        try {
            // Both failures become an ImportException naming the field: a missing field
            // (JSONException) and text that is not basic base64 (IllegalArgumentException).
            // Callers therefore handle a single exception type, and ImportViewModel.restore shows
            // its message.
            Base64.getDecoder().decode(root.getString(name))
        } catch (e: Exception) {
            throw ImportException("bad $name")
        }
}

/**
 * Its message reaches the user: ImportViewModel.restore puts it into the restore-failed text.
 */
class ImportException(message: String) : Exception(message)

/** A wrong password or a damaged backup: the cipher's tag check failed. */
class DecryptException : Exception("wrong password or damaged backup")

/** The hash the backup key derivation uses. */
class DigestEngine {
    /**
     * Appended to the algorithm name in KeyDeriver.derive, giving PBKDF2WithHmacSHA256.
     */
    val name = "SHA256"
}

/** PBKDF2 over the digest's HMAC. */
class KeyDeriver(private val digest: DigestEngine) {
    /**
     * password, salt and iterations must be assigned before derive. PBEKeySpec rejects an empty
     * salt and a non-positive iteration count with IllegalArgumentException.
     */
    @JvmField
    var password = ByteArray(0)

    @JvmField
    var salt = ByteArray(0)

    @JvmField
    var iterations = 0

    /**
     * bits is the key length in bits, e.g. 256 yields a 32-byte array in DerivedKey.bytes.
     */
    fun derive(bits: Int): DerivedKey {
        // PBEKeySpec takes a char array, so the password bytes are decoded with the backup charset
        // first.
        val spec = PBEKeySpec(String(password, BackupFormat.charset).toCharArray(), salt, iterations, bits)
        // getInstance throws NoSuchAlgorithmException if the platform lacks the named PBKDF2
        // variant.
        return DerivedKey(SecretKeyFactory.getInstance("PBKDF2WithHmac" + digest.name).generateSecret(spec).encoded)
    }
}

class DerivedKey(@JvmField val bytes: ByteArray)

object ServerListParser {
    /** The servers of a JSON list, or null when it can't be read. */
    @JvmStatic
    fun parse(json: String): List<ConnectRequest>? = parseServers(json).takeIf { it.isNotEmpty() || json.trim() == "[]" }
}

/** What a backup restores: its servers and settings. */
data class ServerList(
    val servers: List<ConnectRequest>,
    val activeId: String?,
    val ownClientId: String,
    val dynamicTheme: Boolean,
    val nerdMode: Boolean,
    val privacyMode: Boolean,
    val seasonalDecor: Boolean,
    val restartServerOnSwitch: Boolean,
    val autoConnect: Boolean,
    val hotspotProxy: Boolean,
    val suppressUpdatePrompt: Boolean,
    val suppressTgPrompt: Boolean,
    val splitSharedMode: String?,
    val splitSharedApps: String,
    val themeMode: String,
    val amoled: Boolean,
)

object ThemeModes {
    /** "system", "light" or "dark"; anything else is "system". */
    @JvmStatic
    fun normalize(mode: String): String = if (mode == "light" || mode == "dark") mode else "system"
}

/** A permission request launcher. */
class PermissionRequester(private val launcher: ActivityResultLauncher<String>) {
    /**
     * Hands the permission name to the launcher; the outcome arrives in the launcher's registered
     * callback, not as a return value here.
     */
    fun request(permission: String) = launcher.launch(permission)
}

abstract class ConnectionCallback {
    abstract fun onResult(result: Any?)
}

// CoroutineTask's library bodies (camera-pipe internals, a lifecycle scope's registration, job and
// range helpers), which nothing in the app creates, name these shapes: they declare what those bodies
// use so the merged class compiles, and do nothing else.

abstract class PeerSink {
    abstract fun add(config: Any?)
}

abstract class PeerGroup {
    @JvmField
    var peers: Iterable<Any?> = emptyList()
}

abstract class PeerConfig {
    abstract fun add(config: Any?)
}

abstract class ConfigEvent {
    @JvmField
    var config: Any? = null
}

object PeerEvent {
    @JvmStatic
    fun describe(id: String): String = id
}

abstract class CameraSetup {
    @JvmField
    var registry: ListenerRegistry? = null

    @JvmField
    var stateFlow: StateFlow<Any?>? = null
}

abstract class CameraSetupState {
    @JvmField
    var first: CameraHandle? = null

    @JvmField
    var second: CameraHandle? = null
}

abstract class CameraHandle {
    @JvmField
    var manager: Any? = null
}

class CameraEntry(val manager: Any?, val id: String)

class CameraSetupResult(val entries: List<Any?>)

abstract class CameraRepository {
    abstract fun lookup(id: String): Any?
}

abstract class ResetHolder {
    /**
     * Starts empty; the reference is final, and only its content changes.
     */
    @JvmField
    val jobRef = AtomicReference<Any?>()
}

abstract class Job2

class ReplaceJobTask(val previous: Job2?, val holder: ResetHolder, val completion: Continuation<*>?, val kind: Int)

abstract class RankedValue

abstract class PriorityValue : RankedValue() {
    @JvmField
    var priority = 0
}

abstract class TaskSet

class WorkerTask(val tasks: TaskSet, val completion: Continuation<*>?, val kind: Int)

enum class LifecycleState { DESTROYED, INITIALIZED }

abstract class Lifecycle2 {
    /**
     * Starts INITIALIZED, one of the two states LifecycleState has.
     */
    @JvmField
    var currentState = LifecycleState.INITIALIZED

    abstract fun addObserver(observer: Any?)
}

abstract class ProxyScope {
    @JvmField
    var lifecycle: Lifecycle2? = null
}

abstract class ItemEntry {
    @JvmField
    var value: Any? = null
}

class RangeBuilder {
    private val values = ArrayList<Any?>()

    fun add(value: Any?) {
        values.add(value)
    }

    fun isEmpty(): Boolean = values.isEmpty()

    fun build(): RangeState = throw UnsupportedOperationException()
}

abstract class RangeState {
    @JvmField
    var bounds: Bounds? = null
}

abstract class Bounds {
    @JvmField
    var data = -1

    abstract fun getRange(): Range<Int>
}

abstract class CameraListCallback {
    abstract fun onSuccess(cameras: List<Any?>)

    abstract fun onError(error: Exception)
}

abstract class CameraSource {
    @JvmField
    var cameraManager: CameraManager? = null

    abstract fun publish(cameras: List<Any?>?, error: Exception?)
}

abstract class CameraIdentifier

object CameraIdentifiers {
    @JvmStatic
    fun create(systemId: String, first: Any?, second: Any?): CameraIdentifier? = null
}

abstract class PruneState {
    @JvmField
    var queue: Any? = null

    @JvmField
    var source: Any? = null

    @JvmField
    var function: Any? = null
}

abstract class PruneSource {
    abstract fun poll(): Any?
}

abstract class EndMarker

object PollResults {
    @JvmStatic
    fun check(value: Any?) = Unit
}

abstract class QueueHandler {
    abstract fun accept(queue: ProcessingQueue)
}

abstract class SelectionConfig {
    abstract fun getSelection(): Any?

    abstract fun isDisabled(): Boolean
}

abstract class CounterState {
    abstract fun getCount(): Int

    abstract fun setCount(count: Int)
}

abstract class Controller {
    @JvmField
    var state: Any? = null

    abstract fun isActive(): Boolean

    abstract fun isReady(): Boolean

    abstract fun isStarted(): Boolean
}

abstract class LoopState {
    @JvmField
    var controller: Controller? = null
}

class LoopTask(val state: LoopState, val completion: Continuation<*>?, val kind: Int)

class ChangeTracker(values: Collection<*>, enabled: Boolean) {
    @JvmField
    val countState = MutableStateFlow(RangeBuilder())

    @JvmField
    val valueState = MutableStateFlow<RangeState?>(null)

    fun update(value: Any?) = Unit
}

abstract class ChangeEvent {
    @JvmField
    var value: Any? = null
}

abstract class CameraInfo

abstract class CameraAccess {
    @JvmField
    var info: CameraInfo? = null
}

abstract class CameraSession {
    /**
     * A dedicated monitor object, final so every holder synchronizes on the same instance.
     */
    @JvmField
    val lock = Any()

    @JvmField
    var targetMode = 0

    @JvmField
    var flashMode = 0

    @JvmField
    var torchEnabled = false

    @JvmField
    var aeModeOverride: Int? = null

    @JvmField
    var lastCallId = 0L

    @JvmField
    var activeRequest: ActiveRequest? = null

    @JvmField
    var camera: CameraAccess? = null

    @JvmField
    var captureCallbacks: List<Any?> = emptyList()

    abstract fun apply()

    abstract fun fail(error: Exception)

    abstract fun resolveAeMode(flashMode: Int, torchEnabled: Boolean, aeModeOverride: Int?): Int
}

class CameraStateException(message: String) : Exception(message)

abstract class RequestTimer {
    @JvmField
    var timestamp = 0L
}

class RequestEntry(val key: CaptureRequest.Key<*>, val value: Any?)

object CameraCapabilities {
    @JvmStatic
    fun supportedAeMode(info: CameraInfo?, mode: Int): Any? = mode

    @JvmStatic
    fun afModes(info: CameraInfo?): Collection<Int> = emptyList()

    @JvmStatic
    fun awbModes(info: CameraInfo?): Collection<Int> = emptyList()
}

object Maps {
    @JvmStatic
    fun mapOf(vararg entries: RequestEntry): Map<Any?, Any?> = entries.associate { it.key to it.value }
}

abstract class ActiveRequest {
    abstract fun send(inputs: Map<*, *>, priority: RequestPriority, tags: RequestTags): PendingResult
}

abstract class PendingResult {
    abstract fun addListener(listener: Any?)
}

enum class RequestPriority { DEFAULT }

enum class RequestTags { EMPTY }

class CameraRequestCallback(val kind: Int, val callbacks: List<Any?>, val session: CameraSession)
