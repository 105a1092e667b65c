/*
 * Runs one of two suspending actions chosen by kind. A kind of 0 drives a MutableBoolState and any
 * other value acts on a Subject. argument must match that type or the cast throws.
 */
package unnamed

import kotlinx.coroutines.delay

class DelayedFlagJob(
    private val kind: Int,
    private val flag: Boolean,
    private val argument: Any,
) {
    suspend operator fun invoke() {
        when (kind) {
            0 -> runBoolState(argument as MutableBoolState)
            else -> runSubject(argument as Subject)
        }
    }

    private suspend fun runBoolState(state: MutableBoolState) {
        if (flag) {
            state.setValue(false)
            return
        }
        // With flag false, the state turns true only after 400 ms, and cancelling during the delay
        // leaves it unchanged.
        delay(400)
        state.setValue(true)
    }

    private suspend fun runSubject(subject: Subject) {
        var flowInfo: FlowInfo? = null
        // FlowInfo is captured before any collapse, and only for a non-collapsed selection not
        // shown through BulletPasswordTransformation. Without it, nothing reaches the sink.
        if (!RangeOps.isCollapsed(subject.config().selection) && subject.transformation !is BulletPasswordTransformation) {
            flowInfo = FlowInfos.of(subject.config())
            if (flag) {
                // Collapse the range onto its end.
                val edge = RangeOps.end(subject.config().selection)
                subject.valueHolder.update(Subject.withRange(subject.config().content, RangeFactory.create(edge, edge)))
                subject.setHandleMode(HandleMode.None)
            }
        }
        if (flowInfo != null) {
            val sink = subject.sink
            if (sink != null) {
                val info = EntryFactory.fromFlowInfo(flowInfo)
                (sink as EntrySinkImpl).put(info)
            }
        }
    }
}
