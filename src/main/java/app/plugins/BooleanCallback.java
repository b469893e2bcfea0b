/*
 * Single-method callback for a Boolean answer, which can be null.
 */
package app.plugins;

/**
 * Receives Dart's boolean answer.
 */
public interface BooleanCallback {
    void onResult(Boolean value);
}
