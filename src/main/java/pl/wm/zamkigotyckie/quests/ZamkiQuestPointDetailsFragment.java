/*
 * Adds voice control to a quest point's details screen. onCreate builds a SpeechFragment with back
 * and read actions. setupViews replaces that list based on whether the point is unlocked and
 * completed, then starts the fragment. Actions come back through onSpecialAction. READ speaks the
 * description when the point is unlocked, and otherwise a hint followed by what is still needed to
 * unlock it.
 */
package pl.wm.zamkigotyckie.quests;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.modules.quests.QuestPointDetailsFragment;
import pl.wm.mobilneapi.ui.helpers.MHelper;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiQuestPointDetailsFragment extends QuestPointDetailsFragment implements SpeechFragment.OnSpeechFragmentListener {

    private SpeechFragment speechFragment;

    public static ZamkiQuestPointDetailsFragment newInstance(String title, String subtitle, long questId, long questPointId) {
        ZamkiQuestPointDetailsFragment fragment = new ZamkiQuestPointDetailsFragment();
        Bundle args = new Bundle(4);
        args.putString("QuestPointDetailsFragment.TITLE", title);
        args.putString("QuestPointDetailsFragment.SUBTITLE", subtitle);
        args.putLong("QuestPointDetailsFragment.QUEST_ID", questId);
        args.putLong("QuestPointDetailsFragment.QUEST_POINT_ID", questPointId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This action list is only a starting value, since setupViews sets the final one.
        speechFragment = SpeechFragment.newInstance(getTitle(), getString(R.string.speech_what_do), new ArrayList<String>(),
                Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.READ), false);
    }

    /**
     * Builds the spoken text and passes it to SpeechRecognitionManager. HTML is rendered to plain
     * text and trimmed in both branches.
     */
    private void read() {
        String result = "";

        if (isQuestPointUnlocked()) {
            Spanned description = Html.fromHtml(mQuestPoint.getDescription());
            result = description.toString().trim();
        } else {
            String hint = "";
            if (mQuestPoint.getHint() != null) {
                Spanned hintSpanned = Html.fromHtml(mQuestPoint.getHint());
                hint = hintSpanned.toString().trim();
            }
            // A missing hint, or one that is blank after stripping and trimming, falls back to the
            // default hint.
            if (hint.isEmpty()) {
                hint = getString(R.string.quest_default_hint);
            }
            // Adds one line for each unmet requirement after the title. For example, a locked
            // point with no hint, a location requirement and a known position of 250 m away gives
            // the default hint, a blank line, the title, then the distance label with 250 in
            // readable form.
            hint += "\n\n" + getString(R.string.quest_unlock_requirements_title);
            final boolean isLocationRequired = isLocationRequired();
            final boolean isQrRequired = isQrRequired();
            if (isLocationRequired) {
                final int distance = getDistance();
                // No location fix is available; inside the radius the distance itself may be -1
                if (mQuestHelper.currentLocation == null) {
                    hint += "\n" + getString(R.string.quest_requirements_gps);
                } else {
                    hint += "\n" + getString(R.string.quest_requirements_distance) + " " + MHelper.distanceReadable(distance);
                }
            }
            if (isQrRequired) {
                hint += "\n" + getString(R.string.quest_requirements_qr);
            }
            result += hint;
        }

        SpeechRecognitionManager.get().speek(result);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        List<SpeechViewSpecialAction> specialActions = new ArrayList<>();
        specialActions.add(SpeechViewSpecialAction.BACK);
        specialActions.add(SpeechViewSpecialAction.READ);

        // Back and read are always offered. An unlocked point also gets the quiz score action if
        // it is completed, or the open quiz action if not. A locked point gets neither.
        if (isQuestPointUnlocked()) {
            if (mQuestPoint.isCompleted()) {
                specialActions.add(SpeechViewSpecialAction.QUIZ_SCORE);
            } else {
                specialActions.add(SpeechViewSpecialAction.QUIZ_OPEN);
            }
        }

        speechFragment.updateSpecialActions(specialActions)
                .start();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.zamki_fragment_quest_point_details;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    protected void setupQuestPointFragment() {
        // Pops the top back-stack entry of the enclosing manager before attaching the quest point
        // fragment with its own back-stack entry.
        getFragmentManager().popBackStack();
        attachFragment(ZamkiSOQuestPointFragment.newInstance(mQuest.getName(), mQuestPoint.getName(), mQuestPoint.getId()),
                "SOQuestPointFragment", true);
    }

    @Override
    public void onAction(int index) {

    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        switch (action) {
            case BACK:
                getActivity().onBackPressed();
                break;
            case READ:
                read();
                break;
            // Both quiz actions go to the inherited onClick with no view.
            case QUIZ_OPEN:
            case QUIZ_SCORE:
                onClick(null);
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
