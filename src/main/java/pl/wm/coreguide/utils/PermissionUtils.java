package pl.wm.coreguide.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks.
 */
public class PermissionUtils {

    /**
     * The permissions of the given ones that are not granted yet; empty when all are granted.
     */
    public static String[] getMissingPermissions(Context context, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        return getMissingPermissions(context, permissions).length == 0;
    }
}
