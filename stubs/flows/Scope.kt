// Stand-in for the coroutines library's flow collector.
package flows

interface Scope {
    suspend fun emit(value: Any?)
}
