/*
 * Stand-in for PermissionsDispatcher 2.x's GrantableRequest: a request that runs its action once
 * the permission is granted.
 */
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {
    void grant();
}
