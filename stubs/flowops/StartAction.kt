// Stand-in for the coroutines library's action that runs before a flow starts.
package flowops

import kotlinx.coroutines.flow.FlowCollector

fun interface StartAction {
    suspend fun run(collector: FlowCollector<Any?>)
}
