// Stand-in for the engine's method channel handler interface.
package channel;

public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
