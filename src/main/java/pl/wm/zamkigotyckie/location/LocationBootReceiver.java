/*
 * Starts LocationService when any broadcast reaches this receiver, but only if
 * PermissionUtils.hasPermissions accepts both fine and coarse location permissions; otherwise the
 * broadcast is ignored.
 */
package pl.wm.zamkigotyckie.location;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.wm.coreguide.utils.PermissionUtils;

public class LocationBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // We check if user has given permission to accesses location
        if (PermissionUtils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            LocationService.start(context);
        }
    }
}
