/*
 * Shows the score summary for a quest point. The point is loaded by the id in the arguments. The
 * stored score over the highest possible score becomes a truncated percentage. That percentage
 * picks one of three result messages at thresholds of 30 and 60 percent, and is displayed with its
 * digits enlarged. Close returns through the activity's back handling.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.wm.coreguide.R;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SOQuestPointScoreFragment extends ContextFragment {

    public static final String TAG = "SOQuestPointScoreFragment";

    public static final String QUEST_POINT = TAG + ".QUEST_POINT";

    /**
     * Thresholds for getResultString: below 30 gets result_1, 30 to 59 gets result_2, 60 and above
     * gets result_3.
     */
    private static final int LOW_PERCENTAGE = 30;
    private static final int HIGH_PERCENTAGE = 60;

    private TextView result, score;

    private long questPointId;

    private quests_points point;

    public static SOQuestPointScoreFragment newInstance(long questPointId) {
        SOQuestPointScoreFragment result = new SOQuestPointScoreFragment();

        Bundle bundle = new Bundle(1);
        bundle.putLong(QUEST_POINT, questPointId);

        result.setArguments(bundle);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questPointId = getArguments().getLong(QUEST_POINT, Long.MIN_VALUE);
        }

        point = MObjects.getQuestPoint(questPointId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quest_point_score, container, false);

        bind(view);
        // bind first, because setupViews writes into result and score.
        setupViews(point);

        return view;
    }

    private void bind(View view) {
        result = view.findViewById(R.id.result);
        score = view.findViewById(R.id.score);

        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    private void setupViews(quests_points point) {
        int percentage = getPercent(point);
        result.setText(getResultString(percentage));
        score.setText(getPercentSpannable(percentage));
    }

    public int getPercent(quests_points point) {
        float score = UserDatabaseObjects.getScore(point);
        float max = getMaxPointScore(point);

        // Float division before the cast: a score of 5 out of a max of 8 gives 62.5, truncated to
        // 62.
        return (int) ((score / max) * 100);
    }

    public int getMaxPointScore(quests_points point) {
        int result = 0;

        // Each question adds its highest score, so the max is what a perfect set of answers would
        // earn.
        for (quests_questions question : point.getQuests_questionsList()) {
            result += question.getHighestScore();
        }

        return result;
    }

    public String getResultString(int percentage) {
        // Checked from the top threshold down: 45 fails the 60 test, passes the 30 test and gets
        // result_2; 29 falls through to result_1.
        return (percentage >= HIGH_PERCENTAGE)
                ? getString(R.string.quest_point_score_result_3)
                : (percentage >= LOW_PERCENTAGE)
                ? getString(R.string.quest_point_score_result_2)
                : getString(R.string.quest_point_score_result_1);
    }

    public SpannableString getPercentSpannable(int percentage) {
        String scoreText = percentage + "%";

        SpannableString spannable = new SpannableString(scoreText);
        // Only the digits before '%' are enlarged, so for "62%" the span covers "62".
        spannable.setSpan(
                new RelativeSizeSpan(1.5f), 0, scoreText.indexOf("%"),
                0);

        return spannable;
    }

    public void close() {
        getActivity().onBackPressed();
    }

}
