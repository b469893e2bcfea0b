// Stand-in for the coroutines library's safe collector: forwards emits until released.
package flowscope

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class GuardedCollector(val collector: FlowCollector<Any?>, val context: CoroutineContext) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        // The library also rejects emits from another context.
        check(!released) { "Emitting after the collector was released" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
