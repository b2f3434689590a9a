/*
 * Shows a single quest and lets the user act on it by voice with two special commands, back and
 * open. The speech fragment is built in onCreate with no list actions, attached to layout_speech
 * in bind and restarted when the screen comes back. Open finds the nearest point not yet visited.
 * If that point is active, it opens the point's details; if not, it speaks why: no location, no
 * points left, or how far away the point is. Point details always open as
 * ZamkiQuestPointDetailsFragment.
 */
package pl.wm.zamkigotyckie.quests;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import pl.wm.coreguide.modules.quests.SOQuestFragment;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.ui.helpers.MHelper;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiSOQuestFragment extends SOQuestFragment implements SpeechFragment.OnSpeechFragmentListener {

    private SpeechFragment speechFragment;

    /**
     * The quest id is stored under "bundle_quest" and the tester flag under "bundle_test".
     */
    public static ZamkiSOQuestFragment newInstance(String title, String subtitle, long questId, boolean questsTesters) {
        ZamkiSOQuestFragment frg = new ZamkiSOQuestFragment();
        Bundle bundle = new Bundle(4);
        bundle.putString("SOBaseQuestFragment.TITLE", title);
        bundle.putString("SOBaseQuestFragment.SUBTITLE", subtitle);
        bundle.putLong("bundle_quest", questId);
        bundle.putBoolean("bundle_test", questsTesters);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No list actions are given, so only BACK and OPEN drive this screen and onAction has
        // nothing to map.
        speechFragment = SpeechFragment.newInstance(getTitle(), getString(R.string.speech_what_do), new ArrayList<String>(),
                Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.OPEN), false);
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    protected void setupQuestPointDetailsView(final quests quest, final quests_points point) {
        // Overrides the base point-details view so that the screen opens with this app's details
        // fragment.
        attachFragment(ZamkiQuestPointDetailsFragment.newInstance(point.getName(), null,
                quest.getId(), point.getId()), "QuestPointDetailsFragment", true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.zamki_fragment_quest;
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        if (speechFragment != null) {
            speechFragment.start();
        }
    }

    @Override
    public void onAction(int index) {

    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        switch (action) {
            case BACK: getActivity().onBackPressed(); break;
            case OPEN: open(); break;
        }
    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }

    private void open() {
        quests_points nearest = getNearestNotVisitedPoint();
        // A null nearest point has two causes: location is off, or no unvisited point is left, and
        // each gets its own spoken message.
        if (nearest == null) {
            if (!locationEnabled()) {
                SpeechRecognitionManager.get().speek(getString(R.string.speech_no_gps_found));
            } else {
                SpeechRecognitionManager.get().speek(getString(R.string.speech_no_points));
            }
        } else {
            // An active point opens directly; quest is the quest field inherited from the base
            // class.
            if (nearest != null && isQuestPointActive(nearest)) {
                setupQuestPointDetailsView(quest, nearest);
            } else {
                int distance = getDistance(nearest);
                // -1 is the value getDistance gives when no distance is known, so it is reported
                // as missing GPS.
                if (distance == -1) {
                    SpeechRecognitionManager.get().speek(getString(R.string.speech_no_gps_found));
                } else {
                    // For example, a distance of 350 speaks the point name, the
                    // unlock-requirements title, the distance label and
                    // MHelper.distanceReadable(350), each on its own line.
                    String text = nearest.getName() + "\n" + getString(R.string.quest_unlock_requirements_title) +
                            "\n" + getString(R.string.quest_requirements_distance) + " " + MHelper.distanceReadable(distance);
                    SpeechRecognitionManager.get().speek(text);
                }
            }
        }
    }


    @Override
    public void onBeforeStart() {

    }
}
