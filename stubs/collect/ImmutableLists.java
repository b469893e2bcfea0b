// Stand-in for the collections library's immutable list, made from the first entries of an array.
package collect;

import java.util.Arrays;

public final class ImmutableLists {
    public final int count;
    private final Object[] items;

    private ImmutableLists(Object[] items) {
        this.items = items;
        this.count = items.length;
    }

    public static ImmutableLists fromArray(int count, Object[] items) {
        return new ImmutableLists(Arrays.copyOf(items, count));
    }

    public Object get(int index) {
        return items[index];
    }

    public boolean isEmpty() {
        return count == 0;
    }
}
