// Stand-in for the coroutines library's take-while collector: aborts, as its owner, at the first refusal.
package collectors

import flowops.Predicate
import flowscope.AbortSignal
import kotlinx.coroutines.flow.FlowCollector

class Target(val predicate: Predicate, val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!predicate.accepts(value)) {
            throw AbortSignal(this)
        }
        collector.emit(value)
    }
}
