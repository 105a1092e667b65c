/*
 * Keeps one classification result for a text and range and turns it into suggested actions.
 * classifyText skips work on a cache hit, calls the platform classifier outside the mutex with the
 * user or system locales, loads action icons, then stores the result under the mutex, replacing
 * any earlier one. applyCachedResult only tries the mutex and passes the result on unchanged when
 * the mutex is busy or the cache holds another text or range.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.LocaleList
import android.text.TextUtils
import android.view.textclassifier.TextClassification
import android.view.textclassifier.TextClassifier
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TextClassifierWrapper(
    private val owner: TextClassifierOwner,
    private val context: Context,
    private val scope: ClassificationScope,
    private val userLocales: UserLocales?
) : TextClassifierContract {

    var textClassifier: TextClassifier? = null

    private val mutex = Mutex()
    private val cachedResult = MutableStateFlow<CachedResult?>(null)
    /**
     * Shared by every SuggestedAction built here and passed as its first argument.
     */
    private val lock = Any()

    private suspend fun classifyText(text: CharSequence, range: TextRange, textClassifier: TextClassifier) {
        mutex.withLock {
            // Nothing to do when the same text and range are already classified
            if (cachedResult.value?.let { range == it.range && text == it.text } == true) {
                return
            }
        }

        val rangeStart = range.start
        val rangeEnd = range.end

        // The classifier runs outside the mutex, so two calls for the same text can both classify,
        // and the later store wins.
        val textClassification = textClassifier.classifyText(TextClassification.Request.Builder(
            text,
            rangeStart,
            rangeEnd
        ).setDefaultLocales(buildLocaleList()).build())

        val result = buildResult(text, range, textClassification)

        mutex.withLock {
            cachedResult.value = result
        }
    }

    private fun buildResult(text: CharSequence, range: TextRange, textClassification: TextClassification): CachedResult {
        // The first action always keeps its icon, the others only when they ask to show it
        val icons = textClassification.actions.mapIndexed { index, it ->
            it.takeIf {
                index == 0 || it.shouldShowIcon()
            }?.icon?.loadDrawable(context)
        }
        return CachedResult(text, range, textClassification, icons)
    }

    fun applyCachedResult(result: LinkifyResult, text: String, range: TextRange, callback: LinkifyCallback) {
        val cached = if (mutex.tryLock()) {
            try {
                cachedResult.value?.takeIf {
                    range == it.range && text == it.text
                }
            } finally {
                mutex.unlock()
            }
        } else null

        if (cached == null) {
            callback.processResult(result)
            return
        }

        val (_, _, textClassification, icons) = cached
        val actions = textClassification.actions
        if (actions.isNotEmpty()) {
            // The first action goes first; the rest follow it below, before the callback runs.
            result.actions.add(SuggestedAction(lock, textClassification, 0, icons[0]))
        } else if (textClassification.icon != null || !TextUtils.isEmpty(textClassification.label)) {
            // With no actions, one action with index -1 is added only if the classification has an
            // icon or label and also an intent or click listener.
            textClassification.takeIf {
                it.intent != null || it.onClickListener != null
            }?.let {
                result.actions.add(SuggestedAction(lock, textClassification, -1, it.icon))
            }
        }

        // Index 0 is skipped here because it was already added first; icons line up with actions
        // by index.
        for (i in 0 until actions.size) {
            actions[i].takeIf { i > 0 }?.let { _ ->
                result.actions.add(SuggestedAction(lock, textClassification, i, icons[i]))
            }
        }

        callback.processResult(result)
    }

    private fun buildLocaleList(): LocaleList {
        val locales = userLocales
        // Uses every user locale in order; only when userLocales is null does it fall back to the
        // first system locale alone.
        return if (locales != null) {
            LocaleList(*locales.map { it.locale }.toTypedArray())
        } else {
            LocaleList(SystemLocales.current().localeList[0].locale)
        }
    }

    /**
     * icons[i] belongs to action i and is null when that action's icon is not shown or absent.
     */
    private data class CachedResult(
        val text: CharSequence,
        val range: TextRange,
        val textClassification: TextClassification,
        val icons: List<Drawable?>
    )
}
