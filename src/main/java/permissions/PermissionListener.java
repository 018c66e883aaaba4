package permissions;

/**
 * Implemented by the screens that hand the permission result on to their PermissionRequester
 */
public interface PermissionListener {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
