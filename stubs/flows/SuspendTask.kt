// Stand-in for the coroutines library's cold flow.
package flows

interface SuspendTask {
    suspend fun runSuspending(scope: Scope)
}
