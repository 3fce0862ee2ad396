/*
 * Stand-in for MagicalCamera's MagicalPermissions, which no reachable registry serves.
 * It asks the activity's user for the permissions not yet granted and maps a permission result.
 */
package com.frosquivel.magicalcamera;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagicalPermissions {
    public static final int REQUEST_PERMISSIONS = 3001;

    private final Activity activity;
    private final String[] permissions;

    public MagicalPermissions(Activity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    /**
     * Returns true when every permission is granted; otherwise asks for the missing ones and
     * returns false.
     */
    boolean askPermissions() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        return false;
    }

    public Map<String, Boolean> permissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Map<String, Boolean> result = new HashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return result;
    }
}
