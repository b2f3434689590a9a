package pl.wm.mobilneapi.util;

/**
 * The app's logging entry point; it writes to Android's log.
 */
public class Log {

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
