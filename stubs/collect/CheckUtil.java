// Stand-in for the collections library's argument checks.
package collect;

public final class CheckUtil {
    private CheckUtil() {
    }

    public static int checkNonNegative(String name, int value) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }
}
