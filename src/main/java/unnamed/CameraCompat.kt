/*
 * Wraps Android platform calls, most of them marked as needing API 30. Most methods forward a
 * single call unchanged. zoomRatioRange and collectExitReasons hold the real logic. zoomRatioRange
 * reads the camera zoom ratio range, replaces missing or non-positive bounds with 1.0, and turns
 * an AssertionError into null, logging in a way that depends on a known device quirk.
 * collectExitReasons reads recent process exit records, logs the unseen ones through
 * SessionLogger, and keeps a bounded set of seen keys in SettingsStore so that later runs skip
 * them.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.graphics.Canvas
import android.graphics.Insets
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Icon
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.os.ext.SdkExtensions
import android.util.Log
import android.util.Range
import android.view.DisplayCutout
import android.view.View
import android.view.Window
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.EditorInfo
import androidx.annotation.RequiresApi
import androidx.camera.camera2.compat.quirk.ControlZoomRatioRangeAssertionErrorQuirk
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlin.math.abs

object CameraCompat {
    @RequiresApi(30)
    fun withAttribution(receiver: Context, attributionTag: String?): Context = receiver.createAttributionContext(attributionTag)

    @RequiresApi(30)
    fun adaptiveIconFromUri(receiver: Uri): Icon = Icon.createWithAdaptiveBitmapContentUri(receiver)

    @RequiresApi(30)
    fun attributionTagOf(receiver: Context): String? = receiver.attributionTag

    @RequiresApi(30)
    fun concurrentCameraIds(receiver: CameraManager): Set<Set<String>> = receiver.concurrentCameraIds

    /**
     * Returns (1.0, 1.0) when the key is absent, the cleaned range otherwise, and null only when
     * reading throws AssertionError. For example, (0.0, 10.0) becomes (1.0, 10.0) and (-2.0, 8.0)
     * becomes (1.0, 8.0).
     */
    @RequiresApi(30)
    fun zoomRatioRange(metadata: Characteristics): Range<Float>? =
        try {
            val range: Range<Float>? =
                metadata
                    .get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE)
            if (range == null) {
                if (LogGate.isWarnEnabled()) {
                    Log.w(
                        "CXCP",
                        "Failed to read CONTROL_ZOOM_RATIO_RANGE for ${
                            PeerEvent.describe(metadata.cameraId)
                        }!"
                    )
                }
                // A missing key yields a neutral 1x range rather than null, so only the
                // AssertionError path returns null.
                Range(1.0f, 1.0f)
            } else {
                // Values at or near zero and negative values are replaced by 1.0.
                val lower: Float =
                    if (
                        abs(range.lower) < Math.ulp(abs(range.lower)) * 2.0 ||
                        range.lower < 0.0f
                    ) {
                        if (LogGate.isWarnEnabled()) {
                            Log.w(
                                "CXCP",
                                "Invalid lower zoom range detected: ${range.lower}"
                            )
                        }
                        1.0f
                    } else {
                        range.lower
                    }
                // Each bound is tested and replaced on its own. The near-zero test only catches
                // 0.0 and the smallest positive float, because any other positive value is at
                // least twice its ulp.
                val upper: Float =
                    if (
                        abs(range.upper) < Math.ulp(abs(range.upper)) * 2.0 ||
                        range.upper < 0.0f
                    ) {
                        if (LogGate.isWarnEnabled()) {
                            Log.w(
                                "CXCP",
                                "Invalid upper zoom range detected: ${range.upper}"
                            )
                        }
                        1.0f
                    } else {
                        range.upper
                    }
                Range(lower, upper)
            }
        } catch (e: AssertionError) {
            // A device listed with ControlZoomRatioRangeAssertionErrorQuirk gets only a debug
            // message, while any other device gets an error log carrying the throwable. The
            // warning below is written in both cases.
            if (
                SchedulerHolder
                    .getInstance()
                    .quirkOf(ControlZoomRatioRangeAssertionErrorQuirk::class.java) != null
            ) {
                if (LogGate.isDebugEnabled("CXCP")) {
                    Log.d(
                        "CXCP",
                        "Device is known to throw an exception while retrieving the value for CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE. CONTROL_ZOOM_RATIO_RANGE is not supported. [Manufacturer: ${Build.MANUFACTURER}, Model: ${Build.MODEL}, API Level: ${Build.VERSION.SDK_INT}]."
                    )
                }
            } else if (LogGate.isErrorEnabled()) {
                Log.e(
                    "CXCP",
                    "Exception thrown while retrieving the value for CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE on devices not known to throw exceptions during this operation. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: ${Build.MANUFACTURER}, Model: ${Build.MODEL}, API Level: ${Build.VERSION.SDK_INT}]. CONTROL_ZOOM_RATIO_RANGE is not available.",
                    e
                )
            }
            if (LogGate.isWarnEnabled()) {
                Log.w(
                    "CXCP",
                    "AssertionError: failed to get CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE",
                    e
                )
            }
            null
        }

    @RequiresApi(30)
    fun extensionVersion(i: Int): Unit {
        SdkExtensions.getExtensionVersion(i)
    }

    @RequiresApi(30)
    fun stateDescriptionOf(receiver: AccessibilityNodeInfo): CharSequence? = receiver.stateDescription

    @RequiresApi(30)
    fun waterfallInsets(receiver: DisplayCutout): Insets? = receiver.waterfallInsets

    /**
     * Canvas.quickReject returns true when the shape lies wholly outside the current clip, so
     * drawing it can be skipped. The three overloads differ only in how the area is given.
     */
    fun quickRejectRect(
        receiver: Canvas,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
    ): Boolean = receiver.quickReject(left, top, right, bottom)

    fun quickRejectPath(
        receiver: Canvas,
        path: Path,
    ): Boolean = receiver.quickReject(path)

    fun quickRejectBounds(
        receiver: Canvas,
        rect: RectF,
    ): Boolean = receiver.quickReject(rect)

    // Logs process exit records not seen before and stores the updated set of seen keys (at most 32).
    @RequiresApi(30)
    suspend fun collectExitReasons(
        context: Context,
        settings: SettingsStore,
        logger: SessionLogger
    ) {
        // CancellationException is rethrown below so coroutine cancellation still propagates. Any
        // other failure only logs a warning naming the exception class.
        try {
            if (Build.VERSION.SDK_INT < 30) return

            val activityManager = context.getSystemService(ActivityManager::class.java) ?: return

            // A pid of 0 asks for records from any process of this package, capped at 16.
            // ExitReasonComparator then fixes the order in which new records are logged.
            val reasons = activityManager
                .getHistoricalProcessExitReasons(context.packageName, 0, 16)
                .sortedWith(ExitReasonComparator())

            val exitedSet = settings.loadSettingsSet()
            // A record is keyed by timestamp and pid, for example "1000:42", and only that key is
            // compared with the stored set.
            val keyedReasons = reasons.map { "${it.timestamp}:${it.pid}" to it }

            keyedReasons
                .filter { (key) -> key !in exitedSet }
                .forEach { (_, exit) ->
                    val safeDescription = (exit.description ?: "")
                        .truncate(256)
                        .replace('\n', ' ')
                        .replace('\r', ' ')
                    // The description is made non-null, cut by truncate(256), and has CR and LF
                    // replaced by spaces, so each record stays on one log line. The timestamp
                    // prints as an ISO-8601 instant.
                    logger.logEvent(
                        "История завершений ОС: " +
                            "at=${Instant.ofEpochMilli(exit.timestamp)} " +
                            "pid=${exit.pid} " +
                            "reason=${exit.reason} " +
                            "status=${exit.status} " +
                            "importance=${exit.importance} " +
                            "description=$safeDescription"
                    )
                }

            // Stored and new keys are merged, ordered by KeyComparator(12) and cut to 32. For
            // example, 30 stored keys plus 5 new ones lose 3, and which 3 depends on that
            // comparator.
            val updatedSet = (exitedSet + keyedReasons.map { (key) -> key })
                .sortedWith(KeyComparator(12))
                .take(32)
                .toSet()
            // Set equality ignores order, so nothing is written when no key was added or dropped.
            if (updatedSet == exitedSet) return
            settings.saveSettingsSet(updatedSet)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.log(
                "История завершений ОС недоступна: " + e::class.java.simpleName,
                LogLevel.Warning
            )
        }
    }

    @RequiresApi(30)
    fun setAudioRestriction(
        receiver: CameraDevice,
        mode: Int
    ) {
        receiver.setCameraAudioRestriction(mode)
    }

    /**
     * With enabled true, SYSTEM_UI_FLAG_LAYOUT_STABLE is cleared and the decor fits system
     * windows. With false, the flag is set and fitting is turned off. Other visibility bits are
     * kept because only that flag is masked.
     */
    fun setFullscreen(
        window: Window,
        enabled: Boolean
    ) {
        val decor: View = window.decorView
        val uiVisibility = decor.systemUiVisibility
        val newLayoutFlags = if (enabled) {
            uiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_STABLE.inv()
        } else {
            uiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        decor.systemUiVisibility = newLayoutFlags
        window.setDecorFitsSystemWindows(enabled)
    }

    fun setDecorFits(
        window: Window,
        enabled: Boolean
    ) {
        window.setDecorFitsSystemWindows(enabled)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun markImportantForContentCapture(v: View) {
        v.importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_YES
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun setSurroundingText(
        editor: EditorInfo,
        text: CharSequence
    ) {
        // The second argument is where this text starts within the editor's full text, so 0 places
        // it at the beginning.
        editor.setInitialSurroundingSubText(text, 0)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun setOutlinePath(
        outline: Outline,
        pathWrapper: PathWrapper
    ) {
        if (pathWrapper is PathWrapper) {
            outline.setPath(pathWrapper.path)
        } else {
            Diagnostics.report("Unable to obtain android.graphics.Path")
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    fun applyStateDescription(
        node: AccessibilityNodeInfo,
        stateDescription: CharSequence
    ) {
        node.stateDescription = stateDescription
    }
}
