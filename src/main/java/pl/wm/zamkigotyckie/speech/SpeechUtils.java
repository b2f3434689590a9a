package pl.wm.zamkigotyckie.speech;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Static helpers for the system text-to-speech settings; not instantiable.
 */
public class SpeechUtils {

    private SpeechUtils() {
    }

    /**
     * Otwiera ustawienia systemowe TTS
     */
    public static boolean openTTSSettings(final Context context) {
        boolean result;
        // Returns false instead of throwing when no activity handles the settings action.
        try {
            Intent intent = getTTSIntent();
            context.startActivity(intent);
            result = true;
        } catch (ActivityNotFoundException exception) {
            result = false;
        }

        return result;
    }

    /**
     * Czy istnieją ustaienia systemowe TTS
     */
    public static boolean isTTSIntentAvailable(final Context context) {
        Intent intent = getTTSIntent();
        return isAvailable(context, intent);
    }

    /**
     * Buduje intencję obsługującą ustawienia systemowe TTS
     */
    private static Intent getTTSIntent() {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        // NEW_TASK lets startActivity work from a non-activity context, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Sprawdza czy istnieje możliwośc obsługi podanej intencji
     *
     * @param context {@link Context}
     * @param intent  {@link Intent}
     * @return intent resolved
     */
    private static boolean isAvailable(Context context, Intent intent) {
        final PackageManager mgr = context.getPackageManager();
        List<ResolveInfo> list =
                mgr.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }
}
