// Stand-in for the coroutines library's safe collector: forwards emits until released.
package flowscope

import flows.Scope
import kotlin.coroutines.CoroutineContext

class ScopeGuard(val scope: Scope, val context: CoroutineContext) : Scope {
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emitting after the collector was released" }
        scope.emit(value)
    }

    fun release() {
        released = true
    }
}
