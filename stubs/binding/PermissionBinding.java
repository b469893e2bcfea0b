// Stand-in for the permissions library's activity binding; the given code only names the type.
package binding;

public class PermissionBinding {
}
