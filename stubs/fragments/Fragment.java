// Stand-in for the fragments library's fragment, held by its manager.
package fragments;

public class Fragment {
    public final FragmentHost manager;

    public Fragment(FragmentHost manager) {
        this.manager = manager;
    }

    public FragmentHost parentManager() {
        return manager;
    }
}
