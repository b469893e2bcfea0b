// Stand-in for the coroutines library's action that runs before a flow starts.
package flowops

import flows.Scope

fun interface StartAction {
    suspend fun run(scope: Scope)
}
