/*
 * Runs one quest point as a series of steps swapped into its own container. Each question the user
 * has not answered yet is shown as a fill or select fragment, and a summary fragment follows once
 * none are left. Steps report back through QuestPointStepListener, reaching this fragment as their
 * target fragment. Each report re-scans the point's questions for the first unanswered one, so
 * progress is read from the stored answers rather than kept here. On opening, a point with no open
 * questions shows the score summary. Finishing the last question during the session shows the
 * completed screen instead. Title and subtitle come from the arguments and feed the toolbar.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;

public class SOQuestPointFragment extends DrawerBaseFragment implements QuestPointStepListener {

    public static final String TAG = "SOQuestPointFragment";

    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String QUEST_POINT = TAG + ".QUEST_POINT";

    /**
     * Request code given with setTargetFragment to every step; steps use getTargetFragment to call
     * onStepCompleted on this fragment.
     */
    protected static final int REQUEST_TARGET = 5;

    protected long questPointId;
    protected quests_points point;

    private String title, subtitle;

    public static SOQuestPointFragment newInstance(String title, String subtitle, long questPointId) {
        SOQuestPointFragment result = new SOQuestPointFragment();

        Bundle bundle = new Bundle(3);

        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(QUEST_POINT, questPointId);

        result.setArguments(bundle);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            title = getArguments().getString(TITLE, null);
            subtitle = getArguments().getString(SUBTITLE, null);
            questPointId = getArguments().getLong(QUEST_POINT, Long.MIN_VALUE);
        }

        point = MObjects.getQuestPoint(questPointId);

        // Needed so onCreateOptionsMenu is called at all.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items already in the menu are removed before the base class adds its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        // The transaction is only scheduled here, not run at once, so the container inside the
        // view returned below is in place by the time the step is attached.
        setupViews();
        bind(view);

        return view;
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.fragment_quest_point;
    }

    /**
     * Hook for subclasses; the base layout needs no lookups.
     */
    protected void bind(View view) {

    }

    private void setupViews() {
        showNextStep(true);
    }

    /**
     * showScore matters only once every question is answered: true yields the score summary and
     * false the completed screen. It returns the step it committed. It returns null and leaves the
     * current step in place when a question is neither fill nor select.
     */
    protected Fragment showNextStep(boolean showScore) {
        Fragment fragment;

        quests_questions question = getUnanswered();

        fragment = getFragmentForQuestion(question, showScore);
        if (fragment == null) return null;

        fragment.setTargetFragment(this, REQUEST_TARGET);

        // A step may end after the activity saved its state (the quiz's pause); the next one
        // still shows, and a recreated screen finds the next unanswered question again.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left)
                .replace(R.id.quest_point_container, fragment)
                .commitAllowingStateLoss();

        return fragment;
    }

    protected quests_questions getUnanswered() {
        // Questions are checked in list order, so the first unanswered one wins. Null means every
        // question has a stored answer, which includes a point with no questions.
        for (quests_questions question : point.getQuests_questionsList()) {
            if (!UserDatabaseObjects.isAnswered(question)) {
                return question;
            }
        }

        return null;
    }

    protected Fragment getFragmentForQuestion(quests_questions question, boolean showScore) {
        // With no question left, the choice between summaries depends only on showScore.
        if (question == null) {
            return showScore
                    ? SOQuestPointScoreFragment.newInstance(point.getId())
                    : SOQuestPointCompletedFragment.newInstance(point.getId());
        } else if (question.isFillType()) {
            return SOQuestQuestionFillFragment.newInstance(question.getId());
        } else if (question.isSelectType()) {
            return SOQuestQuestionSelectFragment.newInstance(question.getId());
        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // The steps live in the activity's fragment manager but inside this screen's container, so
        // they leave with it; otherwise the next point's replace animates a step whose container is gone.
        Fragment step = getFragmentManager().findFragmentById(R.id.quest_point_container);
        if (step != null) {
            getFragmentManager().beginTransaction().remove(step).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

    @Override
    public void onStepCompleted() {
        // A step finished inside this session passes false, so the final screen is the completed
        // one rather than the score summary.
        showNextStep(false);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

}
