/*
 * Runs one gesture step on a node's drag logic, chosen by variant: 0 handles a press, 1 scrolls as
 * user input, 2 flings with true, and any other value flings with false.
 */
package unnamed

internal class GestureTask(
    private val variant: Int,
    private val node: GestureNode,
    private var value: Long
) {
    constructor(node: GestureNode) : this(0, node, 0L)

    suspend fun run(point: PackedPoint): Any? {
        // The point's packed value replaces the stored one, so later run() calls reuse it.
        value = point.packedValue
        return run()
    }

    suspend fun run(): Any? = when (variant) {
        0 -> handlePress(node.dragLogic, value)
        1 -> {
            node.dragLogic.scroll(ScrollPriority.UserInput, ScrollStep(value, null))
            Unit
        }
        2 -> {
            node.dragLogic.fling(value, true)
            Unit
        }
        else -> {
            node.dragLogic.fling(value, false)
            Unit
        }
    }
}
