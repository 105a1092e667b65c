/*
 * Declares the base class ActionTask extends, together with abstract shapes of node chains, node
 * sets, owners and layout nodes that ActionTask's variants read. BaseTask only stores what it is
 * constructed with. The other types hold plain mutable fields and abstract members. The two static
 * lookups always return null, and Assertions.fail always throws.
 */
package unnamed

// ActionTask's base and helpers, and the shapes its library variants name.

/**
 * A bound function reference as the merged lambdas build it: the receiver (read as target) and the
 * referenced function's arity, owner, name and signature.
 */
@Suppress("UNUSED_PARAMETER")
open class BaseTask(
    @JvmField val arity: Int,
    receiver: Any?,
    @JvmField val owner: Class<*>,
    @JvmField val name: String,
    @JvmField val signature: String,
    flags: Int,
    unused: Int,
) {
    /**
     * The receiver is exposed as target. For example, ProxyService passes itself with arity 0,
     * owner ProxyService and name onDnsChanged.
     */
    @JvmField
    val target: Any? = receiver
}

// ActionTask's library variants 4 and 5 (Compose's focus invalidation over its layout nodes), which nothing
// in the app creates, name these shapes of Compose internals: they declare what those variants read so the
// merged class compiles, and do nothing else. ConfigSaveWork's library kinds 8 and 9 name LayoutNode too.

enum class NodeState { Inactive, ActiveParent }

abstract class NodeSet {
    @JvmField
    var elements: Array<Any?> = emptyArray()

    @JvmField
    var metadata: LongArray = LongArray(0)

    abstract fun contains(element: Any?): Boolean

    abstract fun remove(element: Any?): Boolean

    abstract fun clear()
}

abstract class TreeOwner {
    @JvmField
    var invalidated: NodeSet? = null

    @JvmField
    var visited: NodeSet? = null

    @JvmField
    var nodeOwner: NodeOwner? = null

    @JvmField
    var attached = false
}

abstract class NodeOwner {
    @JvmField
    var root: LayoutNode? = null

    abstract fun getLayoutNode(): LayoutNode?

    abstract fun detach()
}

abstract class NodeChain {
    @JvmField
    var attached = false

    @JvmField
    var parent: NodeChain? = null

    @JvmField
    var mask = 0

    @JvmField
    var aggregateMask = 0
}

abstract class TailNode : NodeChain()

interface NodeCallback {
    fun setState(state: NodeState)
}

abstract class NodeLink {
    @JvmField
    var head: Any? = null

    @JvmField
    var tail: Any? = null
}

abstract class NodeParent {
    @JvmField
    var link: NodeLink? = null

    abstract fun getParent(): NodeParent?
}

abstract class LayoutNode {
    @JvmField
    var attached = false

    @JvmField
    var node: NodeChain? = null

    @JvmField
    var input: LayoutInput? = null

    @JvmField
    var scope: Any? = null

    abstract fun detachNode()

    abstract fun getAggregateState(): NodeState

    companion object {
        /**
         * Always returns null, so no caller ever gets a layout node from it.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun fromNode(node: Any?): LayoutNode? = null
    }
}

abstract class NodeHolder {
    @JvmField
    var node: Any? = null
}

object NodeTreeUtils {
    /**
     * Always returns null: no parent is ever found.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun findParent(node: LayoutNode): NodeParent? = null
}

object Assertions {
    /**
     * Declared as Nothing so callers can use it where any value is expected. It always throws
     * IllegalStateException carrying the message.
     */
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
