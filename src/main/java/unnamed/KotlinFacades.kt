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
}

/** kotlin.collections list functions. */
object Lists {
    @JvmStatic
    fun listOf(vararg items: Any?): List<Any?> = items.toList()
}

/** Charsets. */
object TextCharsets {
    @JvmField
    val DEFAULT = Charsets.UTF_8
}
