// Stand-in for the coroutines library's take-while predicate.
package flowops

fun interface Predicate {
    suspend fun accepts(value: Any?): Boolean
}
