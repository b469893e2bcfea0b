// Stand-in for the coroutines library's take-while collector: aborts, as its owner, at the first refusal.
package collectors

import flowops.Connection
import flows.Scope
import flowscope.AbortSignal

class Target(val connection: Connection, val scope: Scope) : Scope {
    override suspend fun emit(value: Any?) {
        if (!connection.accepts(value)) {
            throw AbortSignal(this)
        }
        scope.emit(value)
    }
}
