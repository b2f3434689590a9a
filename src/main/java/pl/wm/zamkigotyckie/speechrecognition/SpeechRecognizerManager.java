/*
 * Wraps the platform SpeechRecognizer for one listening pass at a time: start stores the word
 * lists to match and begins listening, and each partial or final result is split into words,
 * normalised and matched against them. Matches go out through SpeechRecognizerManagerCallback as
 * an option index, a HELP or NOT_FOUND code, or a special action, and recognizer errors use the
 * same callback. The lists given to start stay in fields and are read on every result until the
 * next start. One instance is shared through a static field and rebuilt whenever a different
 * callback asks for it.
 */
package pl.wm.zamkigotyckie.speechrecognition;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.ibm.icu.text.RuleBasedNumberFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import pl.wm.mobilneapi.util.Log;

public class SpeechRecognizerManager implements RecognitionListener {

    /**
     * Created once per instance, with this object as its listener.
     */
    private SpeechRecognizer mSpeechRecognizer;
    private static SpeechRecognizerManager sInstance;
    /**
     * actions holds the spelled-out option numbers, specialActions the actions active on the
     * current screen, and specialActionsValues the spoken word of every special action indexed by
     * ordinal, with some words repeated.
     */
    private List<String> actions;
    private List<SpeechViewSpecialAction> specialActions;
    private List<String> specialActionsValues;

    /**
     * Fixed at creation and sent as the recognition language on each start.
     */
    private Locale locale;
    /**
     * The last result bundle handled; a later bundle with the same hypotheses is dropped.
     */
    private Bundle lastResult;

    private SpeechRecognizerManagerCallback callback;

    /**
     * Current shared instance, or null before the first creating call.
     */
    public static SpeechRecognizerManager get(){
        return sInstance;
    }

    /**
     * Locale and callback are fixed by the call that creates the instance. Later calls with the
     * same callback get it back; a new callback (a new SpeechRecognitionManager) gets a new one.
     */
    public static SpeechRecognizerManager get(Application application, Locale locale, SpeechRecognizerManagerCallback callback) {
        if (sInstance != null && sInstance.callback == callback) return sInstance;
        synchronized (SpeechRecognizerManager.class) {
            // A replacement instance creates its own platform recognizer in init.
            sInstance = new SpeechRecognizerManager(application, locale, callback);
        }
        return sInstance;
    }

    private SpeechRecognizerManager(Application application, Locale locale, SpeechRecognizerManagerCallback callback) {
        init(application, locale, callback);
    }

    private void init(Application application, Locale locale, SpeechRecognizerManagerCallback callback) {
        this.locale = locale;
        this.callback = callback;
        if (mSpeechRecognizer == null) {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(application);
            mSpeechRecognizer.setRecognitionListener(this);
        }
    }

    public boolean isAvailable(Context context) {
        return SpeechRecognizer.isRecognitionAvailable(context);
    }

    public void start(List<String> actions, List<SpeechViewSpecialAction> specialActions, List<String> specialActionsValues) {
        // stop ends any pass still running, and clearing lastResult keeps this pass's first result
        // from being compared with the previous pass.
        stop();
        lastResult = null;
        this.actions = actions;
        this.specialActions = specialActions;
        this.specialActionsValues = specialActionsValues;
        Intent mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // A Polish locale for Poland, for example, is sent as "pl_PL".
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                locale.toString());
        // A failure to start is only logged; no callback fires, so the caller stays in recognition
        // mode until something else changes it.
        try {
            mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        } catch (Exception e) {
            Log.i("SPEECH_LOG",e.toString()  +";start-exception");
        }
        Log.i("SPEECH_LOG",this.toString() +";start");
    }

    public void stop() {
        // Ends audio capture; speech captured so far may still be recognised and delivered.
        mSpeechRecognizer.stopListening();
    }

    @Override
    public void onReadyForSpeech(Bundle bundle) {
        Log.i("RECOGNITION", "onReadyForSpeech");
    }

    @Override
    public void onBeginningOfSpeech() {
        Log.i("RECOGNITION", "onBeginningOfSpeech");
    }

    @Override
    public void onRmsChanged(float v) {
        Log.i("RECOGNITION", "onRmsChanged");
    }

    @Override
    public void onBufferReceived(byte[] bytes) {
        Log.i("RECOGNITION", "onBufferReceived");
    }

    @Override
    public void onEndOfSpeech() {
        Log.i("RECOGNITION", "onEndOfSpeech");
    }

    @Override
    public void onError(int error) {
        Log.i("RECOGNITION", "onError" + error);
        // No match is handled like an unmatched result and the caller announces the miss;
        // ERROR_CLIENT is ignored; any other code ends the pass through onRecognizerError.
        if (error == SpeechRecognizer.ERROR_NO_MATCH) {
            callback.onDetect(SpeechRecognitionManager.NOT_FOUND);
        } else if (error != SpeechRecognizer.ERROR_CLIENT) {
            callback.onRecognizerError("onError" + error);
        }
    }

    @Override
    public void onResults(Bundle bundle) {
        // A final result whose hypotheses repeat the last handled bundle is ignored, for example
        // after a partial result already matched.
        if(equalsBundles(lastResult, bundle)) return;
        collect(bundle, true);
    }


    @Override
    public void onPartialResults(Bundle bundle) {
        if(equalsBundles(lastResult, bundle)) return;
        collect(bundle, false);
    }

    @Override
    public void onEvent(int i, Bundle bundle) {
        Log.i("RECOGNITION", "onEvent");
    }

    // Commonly misrecognized words mapped to the expected command words
    private static final Map<String, String> MAP_TEXTS  = new HashMap<String, String>(){{
        // Keys are looked up exactly, before lowercasing, so only whole words in this exact form
        // are replaced.
        put("czy","trzy");
        put("przedni","poprzedni");
        put("wróc","wstecz");
        put("cofnij","wstecz");
        put("powrót","wstecz");
        put("kolejny","następny");
        put("czytaj","przeczytaj");
        put("odczyt","przeczytaj");
        put("odczytaj","przeczytaj");
    }};
    private void collect(Bundle results, boolean end) {
        // Stored first, so a repeat of this bundle is dropped even when no word below matches.
        lastResult = results;
        Log.i("SPEECH_LOG",lastResult != null ? "TAK" : "NIE");
        Log.i("SPEECH_LOG",results.toString() + ";collect;" + end + ";" + lastResult);

        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // No hypotheses count as a miss, even in a partial result.
        if (matches == null || matches.size() == 0) {
            callback.onDetect(SpeechRecognitionManager.NOT_FOUND);
            return;
        }

        String bestValue = matches.get(0);

        List<String> viewMatches = new ArrayList<>();

        // Words of all hypotheses are pooled, best hypothesis first, so a command heard only in a
        // weaker hypothesis can still match, but after the earlier words.
        for (String match : matches) {
            List<String> splits = Arrays.asList(match.split(" "));
            viewMatches.addAll(splits);

        }
        // Normalize words: apply corrections and spell out numbers
        List<String> newViewMatch = new ArrayList<>();
            for (String v : viewMatches) {
                String viewMatch = MAP_TEXTS.get(v);
                if (viewMatch == null) {
                    viewMatch = v;
                }
                try {
                    // Digits are spelled out in the recognizer locale so they compare equal to the
                    // option words; "2" becomes the same word speek produced for the second
                    // option. Any other word is only lowercased.
                    int value = Integer.parseInt(viewMatch);
                    String text = convertIntoWords(value, locale);
                    newViewMatch.add(text);
                } catch (NumberFormatException e) {
                    newViewMatch.add(viewMatch.toLowerCase());
                }
            }
            boolean correct = false;
            // The first pooled word that hits anything wins. Each word is checked against the
            // options, then the help word "pomoc", then the special-action words.
            for (int i = 0; i < newViewMatch.size(); i++) {
                String viewMatch = newViewMatch.get(i);
                if (actions.contains(viewMatch)) {
                    correct = true;
                    // indexOf gives the 0-based option index; with options ["one", "two"], the
                    // word "two" gives 1.
                    callback.onDetect(actions.indexOf(viewMatch));
                    break;
                }
                if ( viewMatch.equalsIgnoreCase("pomoc")) {
                    correct = true;
                    callback.onDetect(SpeechRecognitionManager.HELP);
                    break;
                }

                if (specialActionsValues.contains(viewMatch)) {
                    // For a repeated word indexOf returns the first index: 1 for the shared change
                    // word, 8 for the shared open word, which is what getValue(false) returns for
                    // both actions that share it.
                    int action = specialActionsValues.indexOf(viewMatch);
                    // Only actions active on this screen can match; index 8 with QUIZ_OPEN in the
                    // list reports QUIZ_OPEN. If none matches, the next word is tried.
                    for (SpeechViewSpecialAction spec : specialActions) {
                        if(action == spec.getValue(false)){
                            correct = true;
                            callback.onDetectSpecial(spec);
                            break;
                        }
                    }
                    // The first hit ends the word loop too.
                    if (correct) break;
                }
            }
            // A hit in a partial result ends listening early.
            if (!end && correct) stop();
            // Only a final result without a hit reports NOT_FOUND; a partial miss waits for more
            // audio.
            if (end && !correct) {
                Log.i("SPEECH_LOG",  matches.toString());
                callback.onDetect(SpeechRecognitionManager.NOT_FOUND);
            }
    }

    /**
     * Same ICU spell-out as the speaking side, so with the same locale the words match exactly.
     */
    private String convertIntoWords(int number, Locale locale) {
        RuleBasedNumberFormat formatter = new RuleBasedNumberFormat(locale, RuleBasedNumberFormat.SPELLOUT);
        return formatter.format(number);
    }

    /**
     * Compares the hypothesis lists as sets of equal length, ignoring order: ["a","b"] equals
     * ["b","a"], but ["a","a"] does not equal ["a","b"] because the sets differ. A null bundle or
     * list never counts as equal.
     */
    private static boolean equalsBundles(Bundle firstBundle, Bundle secondBundle){
        if(firstBundle == null || secondBundle == null) return false;
        ArrayList<String> firstMatches = firstBundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        ArrayList<String> secondMatches = secondBundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if(firstMatches == null || secondMatches == null) return false;
        if(firstMatches.size() != secondMatches.size()) return false;
        Set<String> firstMatchesSet = new HashSet<>(firstMatches);
        Set<String> secondMatchesSet = new HashSet<>(secondMatches);
        return firstMatchesSet.containsAll(secondMatchesSet) && secondMatchesSet.containsAll(firstMatchesSet);
    }

    /**
     * onDetect gets a 0-based option index or one of the negative codes defined in
     * SpeechRecognitionManager.
     */
    public interface SpeechRecognizerManagerCallback {
        void onDetect(int option);

        void onDetectSpecial(SpeechViewSpecialAction special);

        void onRecognizerError(String e);
    }

}
