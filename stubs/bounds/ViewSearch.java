// Stand-in for the list library's bound flags check of a child against the parent's bounds.
package bounds;

public class ViewSearch {
    public static final int GT = 1;
    public static final int EQ = 2;
    public static final int LT = 4;

    public int flags;
    public int boundsStart;
    public int boundsEnd;
    public int childStart;
    public int childEnd;

    private static int compare(int a, int b) {
        return a > b ? GT : a == b ? EQ : LT;
    }

    /**
     * Four 3-bit groups at bits 0, 4, 8 and 12 test childStart/boundsStart, childStart/boundsEnd,
     * childEnd/boundsStart and childEnd/boundsEnd; a zero group is not tested.
     */
    public boolean matches() {
        int[] comparisons = {
                compare(childStart, boundsStart), compare(childStart, boundsEnd),
                compare(childEnd, boundsStart), compare(childEnd, boundsEnd)};
        for (int i = 0; i < 4; i++) {
            int group = (flags >> (4 * i)) & 7;
            if (group != 0 && (group & comparisons[i]) == 0) {
                return false;
            }
        }
        return true;
    }
}
