// Stand-in for the collections library's growth rule for array-backed builders.
package collect;

public final class CapacityUtil {
    private CapacityUtil() {
    }

    /** Grows by half plus one, or to the next power of two that holds minCapacity. */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        // A negative minCapacity passes here; the library throws.
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < minCapacity) {
            capacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }
}
