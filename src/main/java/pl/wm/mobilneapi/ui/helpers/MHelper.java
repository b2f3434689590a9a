package pl.wm.mobilneapi.ui.helpers;

import java.util.Locale;

/**
 * Formatting helpers for the screens.
 */
public class MHelper {

    /**
     * Metres below 1000 as "850 m", longer distances in kilometres with one decimal: "1,5 km".
     */
    public static String distanceReadable(int metres) {
        if (metres < 1000) {
            return metres + " m";
        }
        return String.format(new Locale("pl"), "%.1f km", metres / 1000f);
    }
}
