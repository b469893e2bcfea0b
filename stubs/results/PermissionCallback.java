// Stand-in for the permissions library's callback that answers one method call's result.
package results;

public class PermissionCallback {
    public final channel.MethodResult result;

    public PermissionCallback(channel.MethodResult result) {
        this.result = result;
    }

    public void onSuccess(int status) {
        result.success(status);
    }

    public void onError(String code, String message) {
        result.error(code, message, null);
    }
}
