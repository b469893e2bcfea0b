// Stand-in for the coroutines library's distinct-until-changed rule: the key of each value.
package collectors

fun interface Source {
    fun keyOf(value: Any?): Any?
}
