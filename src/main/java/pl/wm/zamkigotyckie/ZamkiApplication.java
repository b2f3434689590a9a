/*
 * Application class that creates the speech recognition manager in onCreate, hands it out to
 * activities, and names ZamkiActivity as the app intent activity.
 */
package pl.wm.zamkigotyckie;

import android.app.Activity;

import pl.wm.coreguide.CoreApplication;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognizerManager;

public class ZamkiApplication extends CoreApplication {

    SpeechRecognitionManager manager;

    /**
     * Casts the activity's application, so it only works for activities running under this
     * application class.
     */
    public static ZamkiApplication getApp(Activity activity) {
        return ((ZamkiApplication) activity.getApplication());
    }

    @Override
    protected Class<? extends BasicActivity> getAppIntentClass() {
        return ZamkiActivity.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = SpeechRecognitionManager.get(this);
    }

    public SpeechRecognitionManager recognitionManager()
    {
        return manager;
    }

    public SpeechRecognizerManager recognizerManager()
    {
        return manager.recognizerManager;
    }
}
