// Stand-in for the coroutines library's distinct-until-changed rule: the key of each value.
package collectors

fun interface KeySelector {
    fun keyOf(value: Any?): Any?
}
