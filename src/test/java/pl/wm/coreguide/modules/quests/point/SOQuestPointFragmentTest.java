/*
 * Plays the quiz of point 1 in quest 1: a select question and a fill question, both worth up to 10
 * points. It then checks the result screen and the score shown when the point is reopened. Each
 * quiz step is read from quest_point_container after the main looper idles, and pauses between
 * steps are run with idleFor. No user signs in for this test.
 */
package pl.wm.coreguide.modules.quests.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pl.wm.coreguide.modules.quests.QuestsTestSupport.*;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import guideapi.GuideApiServer;
import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.quests.QuestPointDetailsFragment;
import pl.wm.coreguide.modules.quests.SOBaseQuestFragment;
import pl.wm.zamkigotyckie.ZamkiActivity;

@RunWith(RobolectricTestRunner.class)
public class SOQuestPointFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GuideApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void quizStepsThroughQuestionsThenShowsResultAndScore() throws Exception {
        server = startServerAndDownload(folder.getRoot());
        ZamkiActivity activity = startApp();
        SOBaseQuestFragment quest = openFirstQuest(activity);
        // 54.0001 is about 11 m from point 1, inside its delta of 50, so the quiz button opens the
        // quiz and not the map.
        setLocation(54.0001, 19.0);
        tapMarker(activity, quest, 0).getView().findViewById(R.id.button_quiz).performClick();

        // The select question: answers lettered A, B, C; the right one is coloured correct.
        SOQuestQuestionSelectFragment select = (SOQuestQuestionSelectFragment) step(activity);
        // Question 1 has three answers in GUIDE.
        assertEquals(3, select.answersViewList.size());
        for (int i = 0; i < 3; i++) {
            // Answer i is lettered by adding i to 'A' and then a dot: "A.", "B.", "C.".
            assertEquals((char) ('A' + i) + ".", ((TextView) select.answersViewList.get(i).findViewById(R.id.letter)).getText().toString());
        }
        // Answer 0 is "Nogat", the one that scores 10.
        select.answersViewList.get(0).performClick();
        select.getView().findViewById(R.id.button_next).performClick();
        // The colour is checked right after the click, before the pause that advances the quiz.
        assertEquals(activity.getResources().getColor(R.color.quest_select_correct),
                ((ColorDrawable) select.answersViewList.get(0).getBackground()).getColor());
        idleFor(600);

        // The fill question does not take an empty answer; a wrong one ends the point.
        SOQuestQuestionFillFragment fill = (SOQuestQuestionFillFragment) step(activity);
        // With the input empty, the click must not move the quiz on, so the same fragment instance
        // is still shown after the pause.
        fill.getView().findViewById(R.id.button_next).performClick();
        idleFor(600);
        assertTrue(step(activity) == fill);
        ((EditText) fill.getView().findViewById(R.id.answerInput)).setText("1410");
        // "1410" is not the right answer "1309", so the fill question scores 0.
        fill.getView().findViewById(R.id.button_next).performClick();
        idleFor(600);

        // The result: success, with half of the score.
        SOQuestPointCompletedFragment completed = (SOQuestPointCompletedFragment) step(activity);
        assertEquals(activity.getString(R.string.quest_point_success), completed.result.getText().toString());
        // 10 points out of the 20 possible for point 1 gives 50%.
        assertEquals("50%", completed.score.getText().toString());
        assertEquals(View.VISIBLE, completed.getView().findViewById(R.id.scoreLayout).getVisibility());

        // Reopened, the point shows its score and the verdict for 50%.
        completed.getView().findViewById(R.id.button_close).performClick();
        quest = (SOBaseQuestFragment) shown(activity);
        QuestPointDetailsFragment details = tapMarker(activity, quest, 0);
        // Once the point is completed, the same button leads to the score instead of the quiz.
        assertEquals(activity.getString(R.string.quest_point_go_to_score), ((TextView) details.getView().findViewById(R.id.button_quiz)).getText().toString());
        details.getView().findViewById(R.id.button_quiz).performClick();
        View score = step(activity).getView();
        // The verdict text shown for 50% is quest_point_score_result_2.
        assertEquals(activity.getString(R.string.quest_point_score_result_2), ((TextView) score.findViewById(R.id.result)).getText().toString());
        assertEquals("50%", ((TextView) score.findViewById(R.id.score)).getText().toString());
    }

    /**
     * Idles first so that any pending fragment transaction in the quiz container has been applied
     * before it is read.
     */
    private static Fragment step(ZamkiActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.quest_point_container);
    }
}
