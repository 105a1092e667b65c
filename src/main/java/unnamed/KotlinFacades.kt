package unnamed

// Kotlin standard library functions under the names the code gives them, for Java callers.

/** kotlin.text string functions. */
object StringUtil {
    @JvmStatic
    fun isBlank(text: CharSequence): Boolean = text.isBlank()

    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun stripIndent(text: String): String = text.trimIndent()

    @JvmStatic
    fun take(count: Int, text: String): String = text.take(count)

    @JvmStatic
    fun substringBefore(text: String, delimiter: Char): String = text.substringBefore(delimiter)

    @JvmStatic
    fun substringAfter(text: String, delimiter: Char, missing: String): String = text.substringAfter(delimiter, missing)

    @JvmStatic
    fun containsChar(text: CharSequence, char: Char): Boolean = text.contains(char)
}

/** Intrinsics.areEqual: equals, with nulls. */
object EqualsKt {
    @JvmStatic
    fun areEqual(first: Any?, second: Any?): Boolean = first == second
}

/** kotlin.collections list functions. */
object Lists {
    @JvmStatic
    fun listOf(vararg items: Any?): List<Any?> = items.toList()
}

/** kotlin.collections operators. */
object CollectionOps {
    @JvmStatic
    fun plus(items: Collection<*>, item: Any?): ArrayList<Any?> = ArrayList(items + item)

    @JvmStatic
    fun toSet(items: Iterable<*>): Set<Any?> = items.toSet()
}

object SetOps {
    @JvmStatic
    fun setOf(item: Any?): Set<Any?> = kotlin.collections.setOf(item)
}

/** String to number conversions. */
object NumberUtils {
    @JvmStatic
    fun parseIntOrNull(text: String): Int? = text.toIntOrNull()

    @JvmStatic
    fun parseNumber(text: String): Int? = text.trim().toIntOrNull()
}

/** Charsets. */
object TextCharsets {
    @JvmField
    val DEFAULT = Charsets.UTF_8
}
