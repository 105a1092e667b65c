/*
 * Static wrappers over kotlin.text for Java callers; parseNumber trims before parsing, so " 42 "
 * gives 42, while "4x" or a value outside Int range gives null.
 */
package unnamed

// Kotlin standard library functions under the names the code gives them, for Java callers.

/** kotlin.text string functions whose default arguments Java cannot leave out. */
object StringUtil {
    /**
     * Returns the whole text when the delimiter is absent: "a:b" with ':' gives "a", and "ab"
     * gives "ab".
     */
    @JvmStatic
    fun substringBefore(text: String, delimiter: Char): String = text.substringBefore(delimiter)

    @JvmStatic
    fun containsChar(text: CharSequence, char: Char): Boolean = text.contains(char)
}

/** String to number conversions. */
object NumberUtils {
    @JvmStatic
    fun parseNumber(text: String): Int? = text.trim().toIntOrNull()
}
