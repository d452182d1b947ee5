// Stand-in for com.karan.churi.PermissionManager (library not served by the registry), written
// from this app's callers, on Android's permission API: asks for the permissions of the manifest
// that are not granted yet and sorts the answer into granted and denied.
package com.karan.churi.PermissionManager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class PermissionManager {

    private static final int REQUEST_CODE = 1972;

    private final ArrayList<String> granted = new ArrayList<>();
    private final ArrayList<String> denied = new ArrayList<>();

    public static class StatusArray {
        public final ArrayList<String> granted, denied;

        StatusArray(ArrayList<String> granted, ArrayList<String> denied) {
            this.granted = granted;
            this.denied = denied;
        }
    }

    /** True when every permission of the manifest is granted; else asks for the missing ones. */
    public boolean checkAndRequestPermissions(Activity activity) {
        String[] requested;
        try {
            requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            requested = null;
        }
        ArrayList<String> missing = new ArrayList<>();
        if (requested != null) {
            for (String permission : requested) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    /** Takes the answer to checkAndRequestPermissions (onRequestPermissionsResult). */
    public void checkResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        granted.clear();
        denied.clear();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
    }

    /** One status: the permissions granted and denied in the last answer. */
    public ArrayList<StatusArray> getStatus() {
        ArrayList<StatusArray> status = new ArrayList<>();
        status.add(new StatusArray(granted, denied));
        return status;
    }
}
