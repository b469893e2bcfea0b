// Stand-in for the list library's layout helper: the parent's bounds and each child's.
package layout;

import android.view.View;

public interface ViewHost {
    int parentStart();

    int parentEnd();

    View childAt(int index);

    int childStart(View child);

    int childEnd(View child);
}
