// Stand-in for the coroutines library's holder of the last value seen, empty at first.
package refs

class ValueHolder {
    @JvmField
    var value: Any? = EMPTY

    companion object {
        @JvmField
        val EMPTY = Any()
    }
}
