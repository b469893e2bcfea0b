// Stand-in for the coroutines library's collector that passes a value on only when its key changed.
package collectors

import kotlinx.coroutines.flow.FlowCollector
import refs.ValueHolder

class DistinctCollector(val holder: ValueHolder, val collector: FlowCollector<Any?>, val keySelector: KeySelector) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val key = keySelector.keyOf(value)
        if (holder.value === ValueHolder.EMPTY || holder.value != key) {
            holder.value = key
            collector.emit(value)
        }
    }
}
