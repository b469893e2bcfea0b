// Stand-in for the engine's holder of one value.
package io.flutter.view;

public class Holder<T> {
    public final T value;

    public Holder(T value) {
        this.value = value;
    }
}
