/*
 * Tests that drive ZamkiActivity's voice assistant through Robolectric's speech and TTS shadows,
 * from the first-run question to reading out a castle. setUp marks a speech recognition service as
 * present, marks Polish as available to the TTS engine, and seeds four menus, one area and four
 * castles. Each test calls start() first, because hear(), screen() and spoken() read the activity,
 * the latest recogniser and the latest TTS instance that start() creates. After that, say() or
 * hear() stands in for one spoken turn. spoken() shows what the app answered.
 */
package pl.wm.zamkigotyckie.speechrecognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.ZamkiActivity;
import pl.wm.zamkigotyckie.castles.ZamkiListFragment;
import pl.wm.zamkigotyckie.home.ZamkiHomeFragment;
import pl.wm.zamkigotyckie.map.ZamkiObjectsPagerFragment;
import pl.wm.zamkigotyckie.settings.ZamkiPushSettingsFragment;

/**
 * The voice assistant from the app's start: the TTS engine and the recogniser are driven as
 * Robolectric's shadows drive them, with RECORD_AUDIO granted and a recognition service present.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechAssistantTest {

    private Application app;
    /**
     * Set only by start(), so screen() and tapSpeechButton() need start() to have run.
     */
    private ZamkiActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Registering a service under RecognitionService.SERVICE_INTERFACE is what Android's
        // SpeechRecognizer.isRecognitionAvailable looks for, so recognition counts as available in
        // the test.
        ComponentName service = new ComponentName("pl.test.voice", "pl.test.voice.Recognizer");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        // Polish is marked available to the shadow TTS engine, so a language check for pl
        // succeeds.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("pl"));

        SQLiteDatabase db = MObjects.getDatabase();
        // Each row is id, name and action; the id is written again as the position, so the menus
        // sort in the order listed here.
        Object[][] menus = {{1, "Zamki", "castles"}, {2, "Wyniki", "user_result"}, {3, "Szlaki", "trails"}, {4, "Gry", "quests"}};
        for (Object[] menu : menus)
            db.execSQL("INSERT INTO \"menus\" (\"id\", \"name\", \"action\", \"position\") VALUES (?, ?, ?, ?)",
                    new Object[]{menu[0], menu[1], menu[2], menu[0]});
        // The single area that every castle row below points to through area_id 1.
        db.execSQL("INSERT INTO \"area\" (\"id\", \"name\", \"country_id\") VALUES (1, 'Pomorze', 1)");
        String[] castles = {"Malbork", "Gniew", "Kwidzyn", "Radzyń"};
        // Castles get ids 1 to 4 and the description "Zamek krzyżacki <name>", which the reading
        // check expects. Latitude falls by 0.1 per row, giving Malbork 54.0, Gniew 53.9, Kwidzyn
        // 53.8 and Radzyń 53.7.
        for (int i = 0; i < castles.length; i++)
            db.execSQL("INSERT INTO \"objects\" (\"id\", \"name\", \"description\", \"image_description\", \"latitude\", \"longitude\", \"priority\", \"area_id\") VALUES (?, ?, ?, ?, ?, ?, 1, 1)",
                    new Object[]{i + 1, castles[i], "Zamek krzyżacki " + castles[i], "Widok z rzeki", 54.0 - i * 0.1, 19.0});
    }

    private void start(boolean audioGranted) {
        // When audioGranted is false, RECORD_AUDIO stays denied; promptWaitsForTheAudioPermission
        // uses this to see the prompt held back.
        if (audioGranted) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Robolectric.buildActivity(ZamkiActivity.class).setup().get();
        // The engine reports that it is ready, as a device's TTS service does after binding.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Lets the prompt finish, checks that the recogniser then starts listening, and hears the words. */
    private void say(String... words) {
        hear(false, words);
    }

    /**
     * With partial true, the words arrive through onPartialResults rather than onResults.
     */
    private void hear(boolean partial, String... words) {
        // Runs pending main-looper work, such as the prompt finishing, before the check below
        // looks at the panel.
        ShadowLooper.idleMainLooper();
        // The panel takes taps only while a session runs, and the prompt is over: it is listening.
        assertTrue(screen().getView().findViewById(R.id.speechLayout).isClickable());
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Every session is expected to ask the recogniser for Polish.
        assertEquals("pl", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        // Each argument becomes one recognition candidate, kept in the order given.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        if (partial) recognizer.triggerOnPartialResults(results);
        else recognizer.triggerOnResults(results);
        // Lets the app act on the result before the caller asserts anything.
        ShadowLooper.idleMainLooper();
    }

    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Depth-first search that returns the first view of the given type, counting the root itself,
     * or null when none matches. Here it finds the ViewPager inside the pager fragment's view
     * tree.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    private void tapSpeechButton() {
        // The test taps it before the next say() wherever a listening session must be running
        // again, since hear() asserts the panel is clickable.
        screen().getView().findViewById(R.id.speechButton).performClick();
    }

    @Test
    public void spokenCommandsRunFromTheFirstRunDialogToReadingACastle() {
        start(true);
        // On the first start the enable question is shown as a dialog and spoken at the same time.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(spoken().startsWith(app.getString(R.string.speech_enable_info)));

        // Answering "tak" closes the dialog and turns the assistant setting on.
        say("tak");
        assertFalse(dialog.isShowing());
        assertTrue(SettingsPreferences.getInstance().isCustomEnabled(ZamkiPushSettingsFragment.ASYSTENT_KEY));

        say("zamki");
        assertTrue(screen() instanceof ZamkiListFragment);
        ListView list = (ListView) screen().getView().findViewById(R.id.list);
        // Index 1 is the second row, which the help text should read as "dwa" and which the
        // command "dwa" should open.
        String second = ((objects) list.getAdapter().getItem(1)).getName();

        say("pomoc");
        assertTrue(spoken(), spoken().contains(app.getString(R.string.speech_back_info)));
        assertTrue(spoken(), spoken().contains("dwa. " + second));

        say("dwa");
        ZamkiObjectsPagerFragment pager = (ZamkiObjectsPagerFragment) screen();
        assertEquals(second, pager.getTitle());
        ViewPager pages = find(pager.getView(), ViewPager.class);
        int page = pages.getCurrentItem();

        // "następny" moves the pager forward by exactly one page.
        say("następny");
        assertEquals(page + 1, pages.getCurrentItem());
        String shown = pager.getTitle();

        say("przeczytaj");
        // The reading begins with the title, a newline and that castle's description, and it also
        // includes the image text.
        assertTrue(spoken(), spoken().startsWith(shown + "\nZamek krzyżacki " + shown));
        assertTrue(spoken(), spoken().contains(app.getString(R.string.speach_image)));

        tapSpeechButton();
        say("xyz");
        // An unknown phrase gets exactly the not-found text followed by ".\n".
        assertEquals(app.getString(R.string.speech_not_found) + ".\n", spoken());

        tapSpeechButton();
        say("wstecz");
        // After going back, the speech panel fragment is still attached under the screen's
        // layout_speech view.
        View panel = screen().getChildFragmentManager().findFragmentById(R.id.layout_speech).getView();
        assertEquals(screen().getView().findViewById(R.id.layout_speech), panel.getParent());
        say("pomoc");
        // Help on the list again reads the same numbered castles, so the list is back.
        assertTrue(spoken(), spoken().contains("dwa. " + second));

        // The first command heard wins: back, not the castle named after it.
        say("wstecz dwa");
        assertTrue(screen() instanceof ZamkiHomeFragment);
    }

    @Test
    public void noAnswerTurnsTheAssistantOffAndHidesThePanel() {
        start(true);
        // Answering "nie" closes the dialog, leaves the setting off, speaks the refusal and hides
        // the panel.
        say("nie");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(SettingsPreferences.getInstance().isCustomEnabled(ZamkiPushSettingsFragment.ASYSTENT_KEY));
        assertTrue(spoken().startsWith(app.getString(R.string.speech_enable_no_info)));
        assertEquals(View.GONE, screen().getView().findViewById(R.id.speechLayout).getVisibility());
    }

    @Test
    public void promptWaitsForTheAudioPermission() {
        // Location granted, so the only request left is the one for audio.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start(false);
        // Without audio permission nothing is spoken yet.
        assertNull(spoken());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Location is already granted, so the only permission requested is RECORD_AUDIO.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(request.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 0 is PackageManager.PERMISSION_GRANTED; once this result arrives, the enable prompt is
        // spoken.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertTrue(spoken().startsWith(app.getString(R.string.speech_enable_info)));
    }

    @Test
    public void misheardNumberInAPartialResultStillPicksTheCastle() {
        // With both flags set beforehand, the test gives a command straight after start(), with no
        // yes or no answer first.
        SettingsPreferences.getInstance().setCustomEnabled(true, ZamkiHomeFragment.KEY_FIRST_ASISTENT);
        SettingsPreferences.getInstance().setCustomEnabled(true, ZamkiPushSettingsFragment.ASYSTENT_KEY);
        start(true);
        say("zamki");
        ListView list = (ListView) screen().getView().findViewById(R.id.list);
        String third = ((objects) list.getAdapter().getItem(2)).getName();

        // A partial result with the words "numer czy" is expected to open the castle at list index
        // 2, the third row.
        hear(true, "numer czy");
        assertEquals(third, ((ZamkiObjectsPagerFragment) screen()).getTitle());
    }
}
