// Stand-in for the test library's matcher of a view's class.
package views;

import android.view.View;

public interface ViewMatcher {
    boolean isInstanceOfAny(View view);
}
