// Stand-in for the engine's holder of one value.
package io.flutter.view;

public class a_2 {
    public final Object v;

    public a_2(Object v) {
        this.v = v;
    }
}
