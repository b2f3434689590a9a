/*
 * Drives a spoken menu dialogue: it reads a screen's title and options aloud through
 * SpeechManager, then listens through SpeechRecognizerManager and reports the user's choice to the
 * client's SpeechRecognitionManagerInit. Each speek call stores the title, text and option lists
 * in fields. When the utterance ends, onDone starts recognition if any options exist. The
 * detection callbacks then either hand an option index or special action to the client, re-read
 * the full list on a help request, or announce a miss. Readiness needs three things in any order:
 * text-to-speech initialised, a client registered with checkIsInit, and the audio recording
 * permission; check runs after each of them.
 */
package pl.wm.zamkigotyckie.speechrecognition;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import pl.wm.coreguide.utils.PermissionUtils;
import pl.wm.mobilneapi.util.Log;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speech.SpeechManager;
import pl.wm.zamkigotyckie.speech.SpeechUtils;

public class SpeechRecognitionManager extends UtteranceProgressListener
        implements TextToSpeech.OnInitListener, SpeechRecognizerManager.SpeechRecognizerManagerCallback {

    /**
     * Negative codes passed to onDetect in place of an option index; being negative they cannot
     * clash with the 0-based indices the recognizer reports.
     */
    public static final int ERROR = -222;
    public static final int HELP = -333;
    public static final int NOT_FOUND = -666;

    /**
     * Shared instance; get(Application) replaces it whenever it is asked for with a different
     * Application object.
     */
    private static SpeechRecognitionManager sInstance;
    private Application application;

    /**
     * Set by the text-to-speech onInit callback and true only when the engine reported SUCCESS.
     */
    private boolean isInit = false;
    private SpeechManager speechManager;
    /**
     * Current client; null until checkIsInit and again after stop, and the callback methods check
     * it before use, so late engine events are dropped.
     */
    private SpeechRecognitionManagerInit initCallback;
    public SpeechRecognizerManager recognizerManager;
    /**
     * Title and info of the last speek call, kept so a help request can re-read the same screen.
     */
    private String title, info;
    private String INFO_RECOGNIZER;
    private String SIGNAL_INFO, SIGNAL_INFO_SHORT, INFO_NOT_AVAIABLE;
    private String NOT_FOUND_INFO;
    /**
     * After speek, actions holds the spelled-out option numbers the recognizer listens for, and
     * stringActions holds the caller's labels in the same order; with an English locale, two
     * labels give actions = ["one", "two"].
     */
    private List<String> actions, stringActions;
    /**
     * specialDescriptions is indexed by ordinal like specialValues, but every action has its own
     * entry, so the two change actions and the two open actions read different help lines while
     * sharing one spoken word.
     */
    private List<String> specialValues, specialDescriptions;
    private List<SpeechViewSpecialAction> specialActions;



    private SpeechRecognitionManager(Application application) {
        init(application);
    }


    /**
     * Returns the current shared instance without creating one; null before the first
     * get(Application) or after dispose.
     */
    public static SpeechRecognitionManager get(){
        return sInstance;
    }

    /**
     * Once an instance exists for this application, it is returned. A new application (a new
     * process, or a new test) gets new engines.
     */
    public static SpeechRecognitionManager get(Application application) {
        if (sInstance != null && sInstance.application == application) return sInstance;
        // The old instance is disposed first, so SpeechManager.dispose runs before the new
        // constructor calls SpeechManager.get.
        synchronized (SpeechRecognitionManager.class) {
            dispose();
            sInstance = new SpeechRecognitionManager(application);
        }
        return sInstance;
    }

    public Locale getLocale() {
        return speechManager.getLocale();
    }

    /**
     * The recognizer is created with the text-to-speech locale as it is at this moment and with
     * this new object as its callback, so each new SpeechRecognitionManager gets a new
     * SpeechRecognizerManager.
     */
    private void init(Application application) {
        this.application = application;
        // Spoken command words, indexed by SpeechViewSpecialAction ordinal
        specialValues = Arrays.asList(application.getString(R.string.speech_back),
                application.getString(R.string.speech_change),
                application.getString(R.string.speech_change),
                application.getString(R.string.speech_read),
                application.getString(R.string.speech_next),
                application.getString(R.string.speech_previous),
                application.getString(R.string.speech_yes),
                application.getString(R.string.speech_no),
                application.getString(R.string.speech_open),
                application.getString(R.string.speech_score),
                application.getString(R.string.speech_open),
                application.getString(R.string.speech_castles),
                application.getString(R.string.speech_scores),
                application.getString(R.string.speech_trails),
                application.getString(R.string.speech_quests));
        specialDescriptions = Arrays.asList(application.getString(R.string.speech_back_info),
                application.getString(R.string.speech_change_castles),
                application.getString(R.string.speech_change_quests),
                application.getString(R.string.speech_read_info),
                application.getString(R.string.speech_next_info),
                application.getString(R.string.speech_previous_info),
                application.getString(R.string.speech_yes_info),
                application.getString(R.string.speech_no_info),
                application.getString(R.string.speech_open_info),
                application.getString(R.string.speech_score_info),
                application.getString(R.string.speech_open_question_info),
                application.getString(R.string.speech_castles_info),
                application.getString(R.string.speech_scores_info),
                application.getString(R.string.speech_trails_info),
                application.getString(R.string.speech_quests_info));

        INFO_RECOGNIZER = application.getString(R.string.speech_not_avaiablie_device);
        SIGNAL_INFO = application.getString(R.string.speech_speech_after_bim_and_help);
        SIGNAL_INFO_SHORT = application.getString(R.string.speech_speech_after_bim);
        INFO_NOT_AVAIABLE = application.getString(R.string.speech_not_avaiablie);
        NOT_FOUND_INFO = application.getString(R.string.speech_not_found);

        // this is passed twice: the class is both a TextToSpeech.OnInitListener and an
        // UtteranceProgressListener, so it can receive onInit as well as onStart, onDone and
        // onError.
        speechManager = SpeechManager.get(application, this, this);
        recognizerManager = SpeechRecognizerManager.get(application, speechManager.getLocale(), this);
    }

    /**
     * Registers the client and reports readiness at once if the other two conditions already hold;
     * otherwise onInit or onPermissionRefresh reports it later.
     */
    public void checkIsInit(SpeechRecognitionManagerInit init) {
        this.initCallback = init;
        check();
    }

    private void check() {
        // Waits silently while any precondition is missing; a missing permission sends no error.
        if (!isInit ||
                initCallback == null ||
                !havePermission(application))
            return;
        // Speech output can be ready while recognition is not; that case goes to the client's
        // onError with the device message instead of onInit.
        if (!recognizerManager.isAvailable(application)) initCallback.onError(INFO_RECOGNIZER);
        else initCallback.onInit();
    }

    public boolean havePermission(Context context) {
        String []permissios = PermissionUtils.getMissingPermissions(context, Manifest.permission.RECORD_AUDIO);
        // Granted when the helper reports no missing permission, whether as null or as an empty
        // array.
        return permissios == null || permissios.length == 0;
    }

    public void speek(String info) {
        // Speaks a plain message; the empty option lists also replace the stored ones, so no
        // recognition follows when it ends.
        speek(null, info, new ArrayList<String>(), false, new ArrayList<SpeechViewSpecialAction>(), false, false, false);
    }

    public void skip() {
        // With nothing to listen for, the call is ignored and speech continues.
        if ((actions == null || actions.size() <= 0) &&
                (specialActions == null || specialActions.size() <= 0)) return;
        // Ongoing speech is cut off and listening starts straight away, without waiting for
        // onDone.
        speechManager.stop();
        startRecognite();
    }

    public void speek(String title, String info, List<String> actions, List<SpeechViewSpecialAction> specialActions) {
        speek(title, info, actions, false, specialActions, false, false, false);
    }

    /**
     * Builds one utterance from the screen data and speaks it. skip stores the state but goes
     * straight to listening; verbose picks the short prompt and drops the title except in help
     * mode; fromRecognitor leaves out the special-action descriptions.
     */
    public void speek(String title, String info, List<String> actions, boolean isHelp,
                      List<SpeechViewSpecialAction> specialActions, boolean fromRecognitor, boolean skip, boolean verbose) {
        // A null text returns before any state changes, so the previous screen's options stay in
        // effect.
        if (info == null) return;
        if (initCallback != null) initCallback.onModeChanged(SpeechViewMode.SPEAKING);
        List<String> stringActions = new ArrayList<>();
        // Each option gets its 1-based position spelled out in the speech locale; with an English
        // locale three options become "one", "two", "three", the words the recognizer later
        // matches.
        if (actions != null && actions.size() != 0)
            for (int i = 0; i < actions.size(); i++) {
                String word = convertIntoWords(i + 1, speechManager.getLocale());
                stringActions.add(word);
            }
        // Fields are stored before any of the returns below, so onDone, skip and onDetect all see
        // this screen's options.
        this.stringActions = actions;
        this.actions = stringActions;
        this.info = info;
        this.title = title;
        this.specialActions = specialActions;

        if (skip) {
            skip();
            return;
        }
        StringBuilder text = new StringBuilder();
        // verbose=false always adds the title; verbose=true adds it only when isHelp is also true.
        if(!(title == null || title.isEmpty()) && (!verbose || (verbose && isHelp))){
            text.append(title);
            text.append("..\n");
        }

        // Outside help mode only announce the signal; the full list is read on request
        if (!isHelp && ((actions != null && actions.size() != 0) ||
                (specialActions != null && specialActions.size() != 0)
        )) {
            if (verbose) text.append(SIGNAL_INFO_SHORT);
            else text.append(SIGNAL_INFO);
            // When this utterance finishes, onDone sees the stored options and starts listening.
            speechManager.speak(text.toString());
            return;
        }

        // Reached in help mode or when there are no options at all.
        if (!info.isEmpty()) {
            text.append(info);
            text.append(".\n");
        }

        if (stringActions.size() != 0 || specialActions.size() != 0) {
            text.append(SIGNAL_INFO_SHORT);

            if (!fromRecognitor) {
                for (int i = 0; i < specialActions.size(); i++) {
                    SpeechViewSpecialAction spe = specialActions.get(i);
                    text.append("\t");
                    // Descriptions are looked up by ordinal, so CHANGE_QUESTS (ordinal 2) reads
                    // speech_change_quests even though it shares its spoken word with
                    // CHANGE_CASTLES.
                    text.append(specialDescriptions.get(spe.getValue(true)));
                    text.append("..\n");
                }
            }

            // Each line reads the spelled number followed by its label, e.g. "one. " plus the
            // first label.
            for (int i = 0; i < stringActions.size(); i++) {
                text.append(stringActions.get(i));
                text.append(". ");
                text.append(actions.get(i));
                text.append("..\n");

            }
        }
        speechManager.speak(text.toString());
    }

    @Override
    public void onInit(int status) {
        // Any status other than SUCCESS leaves isInit false, so check never reports to the client,
        // neither onInit nor onError.
        isInit = status == TextToSpeech.SUCCESS;
        check();
    }

    public boolean isAvailable() {
        return speechManager.isAvailable();
    }

    public boolean isSpeaking(){
        return speechManager.isSpeaking();
    }

    /**
     * Shows nothing unless the activity exists and has window focus. Offers to open text-to-speech
     * settings when an intent for them is available; otherwise shows the same message with a plain
     * OK button.
     */
    public void showTTSDialog(final Activity activity) {
        if(activity == null) return;
        if(!activity.hasWindowFocus()) return;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .title(R.string.app_name)
                .content(R.string.dialog_tts_content)
                .iconRes(R.mipmap.ic_launcher);
        if(SpeechUtils.isTTSIntentAvailable(activity)){
            builder.positiveText(R.string.dialog_tts_confirm);
            builder.negativeText(R.string.dialog_cancel);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    SpeechUtils.openTTSSettings(activity);
                }
            });
        }else {
            builder.positiveText(android.R.string.ok);
        }
        builder.show();

    }

    /**
     * Reports FINISHED, then detaches the client so later engine callbacks are dropped, and stops
     * both engines; checkIsInit must be called again before further use.
     */
    public void stop() {
        if (initCallback != null)
            initCallback.onModeChanged(SpeechViewMode.FINISHED);
        initCallback = null;
        speechManager.stop();
        recognizerManager.stop();
    }


    /**
     * Releases the shared SpeechManager and forgets the instance, so the next get(Application)
     * builds a fresh one.
     */
    public static void dispose(){
        if(sInstance != null){
            SpeechManager.dispose();
            sInstance = null;
        }
    }

    private String convertIntoWords(int number, Locale locale) {
        // A new ICU spell-out formatter is built on each call; the result depends only on number
        // and locale, e.g. 2 with an English locale gives "two".
        RuleBasedNumberFormat formatter = new RuleBasedNumberFormat(locale, RuleBasedNumberFormat.SPELLOUT);
        return formatter.format(number);
    }

    @Override
    public void onStart(String utteranceId) {
        Log.i(utteranceId, "START");
    }

    @Override
    public void onDone(String utteranceId) {
        // Recognition follows only an utterance whose screen has options; a plain message ends in
        // FINISHED.
        if (actions != null && actions.size() != 0 || specialActions != null && specialActions.size() != 0) {
            startRecognite();
            return;
        }
        if (initCallback != null)
            initCallback.onModeChanged(SpeechViewMode.FINISHED);
    }

    private void startRecognite() {
        if (initCallback != null)
            initCallback.current().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because stop may have cleared the client between posting and
                    // running.
                    if (initCallback == null) return;
                    initCallback.onModeChanged(SpeechViewMode.RECOGNITION);
                    Log.i("SPEECH_LOG", initCallback + ";startRecognite");
                    // Passes this screen's spelled numbers, its special actions and the full word
                    // table indexed by ordinal.
                    recognizerManager.start(actions, specialActions, specialValues);
                }
            });
    }

    @Override
    public void onDetect(int value) {
        if (initCallback == null) return;
        Log.i("SPEECH_LOG", initCallback + ";" + value +";onDetect");
        if (value == NOT_FOUND) {
            initCallback.onModeChanged(SpeechViewMode.FINISHED);
            // Speaking the miss message through the one-argument speek clears the stored options,
            // so listening does not restart afterwards.
            speek(NOT_FOUND_INFO);
        } else if (value == HELP) {
            // stringActions holds the labels, which speek spells out into numbers again;
            // isHelp=true makes it read the info and the full list, and onDone then restarts
            // listening.
            speek(title, info, stringActions, true, specialActions, false, false, false);
        } else if (value == ERROR) {
            speek(INFO_NOT_AVAIABLE);
        } else {
            initCallback.onModeChanged(SpeechViewMode.FINISHED);
            // Hearing the second option's number gives value 1, the index of the second label.
            initCallback.onAction(value);
        }
    }

    @Override
    public void onDetectSpecial(SpeechViewSpecialAction value) {
        if (initCallback == null) return;
        initCallback.onModeChanged(SpeechViewMode.FINISHED);
        initCallback.onSpecialAction(value);
    }

    @Override
    public void onRecognizerError(String e) {
        // A recognizer error only ends the mode; nothing is spoken and the client's onError is not
        // called.
        if (initCallback != null)
            initCallback.onModeChanged(SpeechViewMode.FINISHED);

    }

    @Override
    public void onError(String utteranceId) {
        if (initCallback != null)
            initCallback.onModeChanged(SpeechViewMode.FINISHED);
        // stop reports FINISHED once more while the client is still set, then detaches it and
        // halts both engines.
        stop();
    }

    /**
     * current must return an activity that recognition can be posted to; onAction receives the
     * 0-based option index; onError carries a message to show when recognition is unavailable.
     */
    public interface SpeechRecognitionManagerInit {

        Activity current();

        void onInit();

        void onAction(int action);

        void onSpecialAction(SpeechViewSpecialAction specialAction);

        void onError(String info);

        void onModeChanged(SpeechViewMode mode);
    }

    /**
     * Call after the user grants the recording permission, so a pending readiness report can go
     * out.
     */
    public void onPermissionRefresh(){
        check();
    }
}
