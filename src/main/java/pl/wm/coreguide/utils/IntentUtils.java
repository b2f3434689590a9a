/*
 * Opens an address with a generic ACTION_VIEW intent started from the given activity.
 */
package pl.wm.coreguide.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the address in the browser.
     */
    public static void openCustomTabURL(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
