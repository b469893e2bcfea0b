// Stand-in for the coroutines library's take-while predicate.
package flowops

fun interface Connection {
    suspend fun accepts(value: Any?): Boolean
}
