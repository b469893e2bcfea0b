/*
 * Checks the Dispatcher flow operators by collecting each one to a list inside runBlocking. of()
 * passes its values through a kind-2 wrapper whose start action does nothing.
 */
package app.plugins

import collectors.KeySelector
import flowops.Predicate
import flowops.StartAction
import flowscope.AbortSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

/** The flow operators of kinds 2, 3 and the default. */
class FlowsTest {
    private fun of(vararg values: Any?) = Dispatcher(2, StartAction {}, flowOf(*values))

    private fun collect(flow: Flow<Any?>) = runBlocking { flow.toList() }

    @Test
    fun startActionEmitsFirstThenIsReleased() {
        // The start action's emit of 0 comes before the upstream values 1, 2 and 3.
        assertEquals(listOf(0, 1, 2, 3), collect(Dispatcher(2, StartAction { it.emit(0) }, of(1, 2, 3))))
        var kept: FlowCollector<Any?>? = null
        collect(Dispatcher(2, StartAction { kept = it }, of()))
        // Emitting after the run has ended must throw, so a collector captured during the run is
        // no longer usable.
        assertThrows(IllegalStateException::class.java) { runBlocking { kept!!.emit(1) } }
    }

    @Test
    fun dropsRepeatedKeysFreshEachRun() {
        val distinct = Dispatcher(3, of("a", "b", "cc", "dd", "e"), KeySelector { (it as String).length })
        // The lengths 1, 1, 2, 2, 1 keep only the first of each run of equal keys: a, cc, e.
        assertEquals(listOf("a", "cc", "e"), collect(distinct))
        // A second collection gives the same list, so the last-seen key starts fresh on each run.
        assertEquals(listOf("a", "cc", "e"), collect(distinct))
    }

    @Test
    fun takesWhileAcceptedRethrowingOtherAborts() {
        // The value 3 fails the predicate and ends the flow, so the trailing 1 is never seen.
        assertEquals(listOf(1, 2), collect(Dispatcher(4, of(1, 2, 3, 1), Predicate { (it as Int) < 3 })))
        val foreign = AbortSignal(Any())
        val failing = Dispatcher(2, StartAction { throw foreign }, of())
        // An AbortSignal raised upstream passes through kind 4 as the very same instance.
        assertSame(foreign, assertThrows(AbortSignal::class.java) { collect(Dispatcher(4, failing, Predicate { true })) })
    }
}
