package pl.wm.zamkigotyckie.speech;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

import pl.wm.zamkigotyckie.R;

/**
 * Process-wide wrapper around one TextToSpeech engine. It is the engine's own init listener and
 * passes the status on to an optional listener.
 */
public class SpeechManager implements OnInitListener {

    private static SpeechManager sInstance;

    /**
     * Returns null until a get(Context...) overload has created the instance, and again after
     * dispose.
     */
    public static SpeechManager get() {
        return sInstance;
    }

    public Locale getLocale() {
        return mLocale;
    }

    /**
     * Once an instance exists, the context is ignored and the existing engine is returned.
     */
    public static SpeechManager get(final Context context) {
        SpeechManager speechManager;
        if (sInstance != null) {
            speechManager = sInstance;
        } else {
            synchronized (SpeechManager.class) {
                sInstance = new SpeechManager(context, null);
            }
            speechManager = sInstance;
        }

        return speechManager;
    }

    /**
     * The listeners only take effect on the call that creates the instance. Later calls return the
     * existing manager with its original listeners.
     */
    public static SpeechManager get(final Context context, final OnInitListener initListener, final UtteranceProgressListener progressListener) {
        SpeechManager speechManager;
        if (sInstance != null) {
            speechManager = sInstance;
        } else {
            synchronized (SpeechManager.class) {
                sInstance = new SpeechManager(context, initListener, progressListener);
            }
            speechManager = sInstance;
        }

        return speechManager;
    }

    public static SpeechManager get(final Context context, final OnInitListener initListener) {
        SpeechManager speechManager;
        if (sInstance != null) {
            speechManager = sInstance;
        } else {
            synchronized (SpeechManager.class) {
                sInstance = new SpeechManager(context, initListener, null);
            }
            speechManager = sInstance;
        }

        return speechManager;
    }

    private TextToSpeech mTextToSpeech;

    private Locale mLocale;

    private OnInitListener mInitListener;

    /**
     * Constructs {@link SpeechManager}
     *
     * @param context          {@link Context}
     * @param progressListener {@link UtteranceProgressListener}
     */
    private SpeechManager(final Context context, final UtteranceProgressListener progressListener) {
        this.init(context, progressListener);
    }

    /**
     * Constructs {@link SpeechManager}
     *
     * @param context          {@link Context}
     * @param initListener     {@link OnInitListener}
     * @param progressListener {@link UtteranceProgressListener}
     */
    private SpeechManager(final Context context, final OnInitListener initListener, final UtteranceProgressListener progressListener) {
        this(context, progressListener);
        this.mInitListener = initListener;
    }

    /**
     * Init {@link TextToSpeech} object
     *
     * @param context          {@link Context}
     * @param progressListener {@link UtteranceProgressListener}
     */
    private void init(final Context context, final UtteranceProgressListener progressListener) {
        // Passing this routes the engine's init status to onInit below.
        mTextToSpeech = new TextToSpeech(context, this);
        mTextToSpeech.setOnUtteranceProgressListener(progressListener);

        // The speech language comes from a string resource, so it follows the app's resource
        // configuration.
        this.mLocale = new Locale(context.getString(R.string.speech_lang_locale));
    }

    @Override
    public void onInit(int status) {
        // The language is applied only when the engine reports data for it. Otherwise the engine
        // keeps its default language. A failed engine may report from inside its constructor,
        // before init has set the fields, so only a started one is used.
        if (status == TextToSpeech.SUCCESS) {
            if (isAvailable()) {
                mTextToSpeech.setLanguage(mLocale);
            }

            mTextToSpeech.stop();
        }

        // The status is passed on even when init failed, so the listener must check it.
        if (mInitListener != null) {
            this.mInitListener.onInit(status);
        }
    }

    /**
     * Sprawdza czy obsługiwany jest język używania do generowania głosu
     */
    public boolean isAvailable() {
        int result = mTextToSpeech.isLanguageAvailable(mLocale);

        // Any other result, including country or variant matches, counts as available.
        return !(result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED);
    }

    /**
     * Generuje na bazie tekstu wypowiedź
     * Jeżeli wypowiedź przekracza maksymalna wielkość wypowiedzi systemu
     * - dzieli na mniejsze fragmenty
     */
    public void speak(final String data) {
        // getMaxSpeechInputLength exists only from API 18. Older devices get the whole text as one
        // utterance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            queueSpeech(data);
        } else {
            int maxLength = TextToSpeech.getMaxSpeechInputLength();
            int charLength = data.length();
            // Text under the limit is one utterance that flushes the queue. Longer text is queued
            // in chunks that do not flush earlier speech.
            if (charLength < maxLength) {
                queueSpeech(data);
            } else {
                queueSpeech(data, maxLength);
            }
        }
    }

    /**
     * Generuje na bazie tekstu wypowiedź
     */
    @SuppressWarnings("deprecation")
    private void queueSpeech(final String data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The id is derived from the text hash, so identical texts share an utterance id.
            String uid = String.format("Speech#%d", data.hashCode());
            mTextToSpeech.speak(data, TextToSpeech.QUEUE_FLUSH, null, uid);
        } else {
            mTextToSpeech.speak(data, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Generuje na bazie tekstu wypowiedź
     * Dzieli wypowiedż na mniejsze fragmenty zgodnie
     * z maksymalna wielkością wypowiedzi systemu
     */
    @SuppressWarnings("deprecation")
    private void queueSpeech(final String data, final int maxLength) {
        String tempData = data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            while (!tempData.isEmpty()) {
                // Chunks hold at most maxLength - 1 characters and may split words. With a limit
                // of 4000 and 9000 characters the chunks are 3999, 3999 and 1002.
                int idx = Math.min(tempData.length(), maxLength - 1);
                String part = tempData.substring(0, idx);
                String uid = String.format("Speech#%d", part.hashCode());
                mTextToSpeech.speak(part, TextToSpeech.QUEUE_ADD, null, uid);
                tempData = tempData.substring(idx);
            }
        } else {
            while (!tempData.isEmpty()) {
                int idx = Math.min(tempData.length(), maxLength - 1);
                String part = tempData.substring(0, idx);
                mTextToSpeech.speak(part, TextToSpeech.QUEUE_ADD, null);
                tempData = tempData.substring(idx);
            }
        }
    }

    /**
     * If {@link SpeechManager} is speaking.
     */
    public boolean isSpeaking() {
        return mTextToSpeech.isSpeaking();
    }

    /**
     * Stops speak
     */
    public void stop() {
        // Stops only if the engine reports it is speaking.
        if (mTextToSpeech.isSpeaking()) {
            mTextToSpeech.stop();
        }
    }

    /**
     * Shutdowns {@link TextToSpeech} resource
     */
    private void shutdown() {
        mTextToSpeech.shutdown();
    }

    /**
     * Free static resources
     */
    public static void dispose() {
        // After this, get() returns null and the next get(Context) builds a new engine.
        if (sInstance != null) {
            sInstance.shutdown();
            sInstance = null;
        }
    }
}
