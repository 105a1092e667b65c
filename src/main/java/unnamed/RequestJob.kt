/*
 * Sends request according to kind: 0 or 1 wrapped in DeleteAction, 2 unchanged, anything else
 * wrapped in ReplaceAction. It sends only when owner.sender is non-null.
 */
package unnamed

class RequestJob(
    private val owner: Owner,
    private val request: UpdateAction,
    private val kind: Int,
) {
    suspend operator fun invoke() {
        val action =
            when (kind) {
                0, 1 -> DeleteAction(request)
                2 -> request
                else -> ReplaceAction(request)
            }
        owner.sender?.send(action)
    }
}
