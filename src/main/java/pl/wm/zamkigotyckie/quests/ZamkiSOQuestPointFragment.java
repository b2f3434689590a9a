/*
 * Runs one quest point as a sequence of child steps (questions, completion, score) and keeps a
 * voice interface in step with whichever one is showing. After the base class picks the next step,
 * showNextStep rewrites the speech fragment's title and actions to fit that step. On a question,
 * the spoken actions are the answers, and onAction taps the matching answer and submits it. On the
 * completion and score steps, a READ command speaks the result. Speech restarts both in onResume
 * and when the screen comes back.
 */
package pl.wm.zamkigotyckie.quests;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.modules.quests.point.SOQuestPointCompletedFragment;
import pl.wm.coreguide.modules.quests.point.SOQuestPointFragment;
import pl.wm.coreguide.modules.quests.point.SOQuestPointScoreFragment;
import pl.wm.coreguide.modules.quests.point.SOQuestQuestionSelectFragment;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiSOQuestPointFragment extends SOQuestPointFragment implements SpeechFragment.OnSpeechFragmentListener {

    private SpeechFragment speechFragment;

    public static ZamkiSOQuestPointFragment newInstance(String title, String subtitle, long questPointId) {
        ZamkiSOQuestPointFragment frg = new ZamkiSOQuestPointFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString("SOQuestPointFragment.TITLE", title);
        bundle.putString("SOQuestPointFragment.SUBTITLE", subtitle);
        bundle.putLong("SOQuestPointFragment.QUEST_POINT", questPointId);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty subtitle and only BACK; showNextStep adds READ later for the result
        // steps.
        speechFragment = SpeechFragment.newInstance(getTitle(), "", new ArrayList<String>(), Arrays.asList(SpeechViewSpecialAction.BACK),
                false, true, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted here as well as in onBackOnScreen, so listening resumes both after a pause and
        // after returning from a screen above.
        if(speechFragment != null) {
            speechFragment.start();
        }
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        if(speechFragment != null) {
            speechFragment.start();
        }
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.zamki_fragment_quest_point;
    }

    @Override
    protected Fragment showNextStep(boolean forceQuestion) {
        // The base class picks and shows the next child; this override only reconfigures speech
        // based on the type of that child.
        Fragment next = super.showNextStep(forceQuestion);
        if (next instanceof SOQuestQuestionSelectFragment) {
            // On a question step an unanswered question must exist, since it is dereferenced
            // without a null check.
            quests_questions unanswered = getUnanswered();
            String speechTitle = unanswered.getQuestion();
            ArrayList<String> speechActions = new ArrayList<>();
            List<quests_answers> answers = unanswered.getAnswersByOrder();
            for (int i = 0; i < answers.size(); i++) {
                quests_answers answer = answers.get(i);
                // Null answers and answers with empty text are not offered as spoken actions.
                if (answer != null && !answer.getAnswer().isEmpty()) {
                    speechActions.add(answer.getAnswer());
                }
            }
            // Special actions are not reset here, so they stay as they were last set: BACK from
            // onCreate, or BACK and READ if a result step came before.
            speechFragment
                    .updateOnlyActions(true)
                    .updateTitleAndActions(speechTitle, speechActions);
        } else if (next instanceof SOQuestPointCompletedFragment) {
            // The completion and score steps get the same setup: BACK and READ, the subtitle as
            // the spoken title, and no list actions.
            speechFragment
                    .updateSpecialActions(Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.READ))
                    .updateOnlyActions(false)
                    .updateTitleAndActions(getSubtitle(), new ArrayList<String>());
        } else if (next instanceof SOQuestPointScoreFragment) {
            speechFragment
                    .updateSpecialActions(Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.READ))
                    .updateOnlyActions(false)
                    .updateTitleAndActions(getSubtitle(), new ArrayList<String>());
        } else {
            // Any other step clears the title and the actions but keeps the current special
            // actions.
            speechFragment
                    .updateOnlyActions(false)
                    .updateTitleAndActions("", new ArrayList<String>());
        }
        return next;
    }

    @Override
    public void onAction(int index) {
        Fragment active = getActiveFragment();
        // Spoken answers are handled only while a question step is showing; on any other step the
        // index is ignored.
        if (active instanceof SOQuestQuestionSelectFragment) {
            SOQuestQuestionSelectFragment fragment = (SOQuestQuestionSelectFragment)active;
            // Clicks the answer view at the spoken index, then submits it, the same as a user
            // picking an answer and pressing next.
            fragment.onClick(fragment.answersViewList.get(index));
            fragment.onNextClicked();
        }
    }

    private Fragment getActiveFragment() {
        // Looks up the child shown in quest_point_container through getFragmentManager, not the
        // child fragment manager.
        return getFragmentManager().findFragmentById(R.id.quest_point_container);
    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        switch (action) {
            case BACK: getActivity().onBackPressed(); break;
            case READ: {
                Fragment active = getActiveFragment();
                if (active instanceof SOQuestPointScoreFragment) {
                    SOQuestPointScoreFragment scoreFragment = (SOQuestPointScoreFragment)active;
                    // Speaks the result word, then the score label, then the percentage text, all
                    // taken from the score fragment for this point.
                    int percentScore = scoreFragment.getPercent(point);
                    String resultWord = scoreFragment.getResultString(percentScore);
                    String resultPercent = scoreFragment.getPercentSpannable(percentScore).toString();
                    String speech = resultWord + "\n" + getString(R.string.quest_point_score_label) + "." + "\n" + resultPercent;
                    SpeechRecognitionManager.get().speek(speech);
                } else if (active instanceof  SOQuestPointCompletedFragment) {
                    SOQuestPointCompletedFragment completed = (SOQuestPointCompletedFragment)active;
                    boolean isSuccess = completed.isSuccess(point);
                    String speech = "";
                    if (isSuccess) {
                        speech += getString(R.string.quest_point_success);
                        // The user's stored score is compared with the point's maximum score to
                        // decide whether a percentage is added.
                        float userScore = UserDatabaseObjects.getScore(point);
                        float pointScore = completed.getMaxPointScore(point);
                        // The percentage is added only for a partial score; for example, 3 out of
                        // 4 gives 75.0, which is cast to 75 and formatted. A zero score or a full
                        // score speaks just the success text.
                        if (userScore != 0 && userScore != pointScore) {
                            float percentage = (userScore / pointScore) * 100f;
                            String scoreString = completed.getPercentageSpannable((int) percentage).toString();
                            speech += getString(R.string.quest_correct_answers);
                            speech += scoreString;
                        }
                    } else {
                        speech += getString(R.string.quest_point_failure);
                    }
                    SpeechRecognitionManager.get().speek(speech);
                }
                break;
            }
        }
    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }

    @Override
    public void onBeforeStart() {

    }
}
