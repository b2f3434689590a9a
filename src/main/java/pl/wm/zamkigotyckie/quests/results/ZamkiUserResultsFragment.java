/*
 * Adds a voice-control panel to the shared results screen. onCreate builds a SpeechFragment with
 * no phrases and the special actions BACK and READ, bind attaches it to layout_speech through the
 * child manager, and onBackOnScreen starts it again. BACK presses back in the activity, while READ
 * speaks a summary from the inherited questsSummary, or a waiting message while that is still
 * null.
 */
package pl.wm.zamkigotyckie.quests.results;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import pl.wm.coreguide.modules.user.results.UserResultsFragment;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiUserResultsFragment extends UserResultsFragment implements SpeechFragment.OnSpeechFragmentListener {

    private SpeechFragment speechFragment;

    /**
     * The argument keys are literal strings, so they only work while they match the keys the base
     * class reads for title and subtitle.
     */
    public static ZamkiUserResultsFragment newInstance(String title, String subtitle) {
        ZamkiUserResultsFragment fragment = new ZamkiUserResultsFragment();
        Bundle args = new Bundle(2);
        args.putString("UserResultsFragment.TITLE", title);
        args.putString("UserResultsFragment.SUBTITLE", subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    public ZamkiUserResultsFragment() {
    }

    //******************************** BASE FRAGMENT *****************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance, after super.onCreate, and reused by every later bind.
        speechFragment = SpeechFragment.newInstance(getTitle(), getString(R.string.speech_what_do),
                new ArrayList<String>(), new ArrayList<SpeechViewSpecialAction>(Arrays.asList(
                        SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.READ
                )), false);
    }

    @Override
    protected void bind(View v) {
        super.bind(v);
        // Done inside bind so that each newly created view gets the speech panel attached again.
        SpeechViewAttacher.attach(v.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    public void onAction(int action) {

    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        // Guards against the screen coming back before onCreate has built the speech fragment.
        if (speechFragment != null) {
            speechFragment.start();
        }
    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        switch (action) {
            case BACK:
                getActivity().onBackPressed();
                break;
            case READ:
                // questsSummary stays null until the summary has been downloaded, so the user is
                // told the data is still loading.
                if (questsSummary == null) {
                    SpeechRecognitionManager.get().speek(getString(R.string.speech_download_data));
                } else {
                    // Each part reads user value, the "at" word, then total; with 3 of 10 points
                    // visited and 40 of 100 score, the texts become "3 at 10" and "40 at 100" in
                    // the app's language.
                    final String visitedText = questsSummary.stats.points.user + " " + getString(R.string.speech_at) + " " + questsSummary.stats.points.total;
                    final String gainedText = questsSummary.stats.score.user + " " + getString(R.string.speech_at) + " " + questsSummary.stats.score.total;
                    //Ranking
                    String rankingText = "";
                    // A standing of 0 means no rank, so the rank sentence is left out and the
                    // summary ends after the score part.
                    if (questsSummary.stats.standing != 0) {
                        rankingText = getString(R.string.speech_rank) + " " + questsSummary.stats.standing + ".";
                    }
                    //Summary
                    final String summaryText = getString(R.string.speech_visited) + " " + visitedText + ". " + getString(R.string.speech_gained) + " " + gainedText + ". " +
                            rankingText;
                    SpeechRecognitionManager.get().speek(summaryText);
                }
                break;
        }
    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }

    @Override
    public void onBeforeStart() {

    }
}
