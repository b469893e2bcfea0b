// Stand-in for the coroutines library's collector that passes a value on only when its key changed.
package collectors

import flows.Scope
import refs.ValueHolder

class PipeScope(val holder: ValueHolder, val scope: Scope, val source: Source) : Scope {
    override suspend fun emit(value: Any?) {
        val key = source.keyOf(value)
        if (holder.value === ValueHolder.EMPTY || holder.value != key) {
            holder.value = key
            scope.emit(value)
        }
    }
}
