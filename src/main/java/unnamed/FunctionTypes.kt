/*
 * Gives Kotlin's Function0, Function1 and Function3 named interfaces, plus small holder and marker
 * classes that SwitchFunction's kinds read. SettingFunction routes invoke to apply, so its
 * implementers write only apply.
 */
package unnamed

// Kotlin function types under the names the code gives them.

/** Function1 whose implementers write apply. */
interface SettingFunction : Function1<Any?, Any?> {
    fun apply(input: Any?): Any?

    override fun invoke(p1: Any?): Any? = apply(p1)
}

/** Function0. */
interface Provider : Function0<Any?>

/** Function3 (TripleLambda names the same thing). */
interface Lambda3 : Function3<Any?, Any?, Any?, Any?>

/** The holder that SwitchFunction kinds 0 and 5 read; mode 2 answers false. */
class ModeHolder(@JvmField val mode: Int)

/** The item SwitchFunction kind 9 filters out. */
class FilterItem

/** The tag of SwitchFunction's second constructor, which always builds kind 9. */
class SwitchFunctionTag
