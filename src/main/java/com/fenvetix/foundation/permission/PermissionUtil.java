/*
 * Wraps Android runtime permissions. hasPermission and hasPermissions check grants.
 * requestPermissions asks the system, first showing a rationale toast when one applies.
 * handleRequestResult splits the results the activity receives into granted and denied lists for a
 * PermissionCallback. The request code given to requestPermissions comes back with those results,
 * so the caller passes it on to tell requests apart.
 */
package com.fenvetix.foundation.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请（需要时先提示申请理由）与结果分发
 */
public class PermissionUtil {

    /** 申请结果回调，由 handleRequestResult 分发 */
    public interface PermissionCallback {
        void onPermissionGranted(int requestCode, List<String> perms);

        void onPermissionDenied(int requestCode, List<String> perms);
    }

    private PermissionUtil() {
        // Throws so that even reflection cannot create an instance of this static-only class.
        throw new AssertionError();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 全部已授予 */
    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions given, the loop does not run and the result is true.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限；用户曾拒绝过时先提示 rationale。结果回到 activity 的
     * onRequestPermissionsResult(requestCode, ...)
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... permissions) {
        if (!TextUtils.isEmpty(rationale)) {
            for (String permission : permissions) {
                // True after the user has denied the permission before without choosing not to be
                // asked again; one toast is enough, so the loop breaks.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    Toast.makeText(activity, rationale, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        }
        // The request goes out whether or not the toast was shown; the toast does not wait for the
        // user.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** 把授予与被拒的权限分别交给回调；没有的一方不回调 */
    public static void handleRequestResult(int requestCode, String[] permissions, int[] grantResults,
                                           PermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Stops at the shorter array, so a permission with no matching result goes into neither
        // list; empty arrays, which Android can deliver when a request is interrupted, call
        // neither callback method.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Example: permissions {CAMERA, LOCATION} with results {GRANTED, DENIED} call
        // onPermissionGranted with [CAMERA], then onPermissionDenied with [LOCATION].
        if (!granted.isEmpty()) {
            callback.onPermissionGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            callback.onPermissionDenied(requestCode, denied);
        }
    }
}
