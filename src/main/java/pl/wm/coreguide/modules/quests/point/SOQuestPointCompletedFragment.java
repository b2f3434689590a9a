/*
 * Shows the outcome of a finished quest point as a pass or fail message with a smiling or sad face
 * icon. The point is loaded in onCreate by the id stored in the arguments. Success is decided from
 * the stored answers and the stored score. For a partial score it also reveals a layout with the
 * percentage, and only the digits of that text are enlarged. bind must run before setupViews,
 * since setupViews writes into the views that bind looks up, and subclasses can override both.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.wm.coreguide.R;
import pl.wm.database.quests_points;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SOQuestPointCompletedFragment extends ContextFragment {

    public static final String TAG = "SOQuestPointCompletedFragment";

    public static final String QUEST_POINT = TAG + ".QUEST_POINT";

    private RelativeLayout scoreLayout;

    protected TextView score, result, face;

    private long questPointId;
    protected quests_points point;

    /**
     * The id goes into the arguments rather than a field so that it survives fragment recreation;
     * onCreate reads it back under the same key.
     */
    public static SOQuestPointCompletedFragment newInstance(long questPointId) {
        SOQuestPointCompletedFragment result = new SOQuestPointCompletedFragment();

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

        // The point is fetched once, before any view exists, so setupViews can use it directly
        // from onCreateView.
        point = MObjects.getQuestPoint(questPointId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quest_point_completed, container, false);

        bind(view);
        // Order matters: score, result and face stay null until bind has looked them up.
        setupViews(point);

        return view;
    }

    protected void bind(View view) {
        scoreLayout = view.findViewById(R.id.scoreLayout);
        score = view.findViewById(R.id.score);
        result = view.findViewById(R.id.result);
        face = view.findViewById(R.id.face);

        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    protected void setupViews(quests_points point) {
        boolean success = isSuccess(point);

        // Success or failure
        if (success) {
            result.setText(R.string.quest_point_success);
            face.setText(R.string.icon_face_smile);

            // Percentage
            float score = UserDatabaseObjects.getScore(point);
            float max = getMaxPointScore(point);

            // The percentage is shown only for a partial score; a zero or a full score keeps
            // scoreLayout as the layout left it. Float division runs before truncation, so a score
            // of 2 out of a max of 3 gives 66.67, cast to 66 and shown as "66%".
            if (!(score == 0 || score == max)) {
                int percentage = (int) ((score / max) * 100);
                showPercentage(percentage);
            }
        } else {
            result.setText(R.string.quest_point_failure);
            face.setText(R.string.icon_face_sad);
        }
    }

    @SuppressWarnings("SimplifiableIfStatement")
    public boolean isSuccess(quests_points point) {
        // A point with no questions counts as passed at once; otherwise every question must be
        // answered and the total score must be non-zero.
        if (point.getQuests_questionsList().isEmpty()) {
            return true;
        } else {
            return UserDatabaseObjects.allAnswered(point) && UserDatabaseObjects.getScore(point) != 0;
        }
    }

    public int getMaxPointScore(quests_points point) {
        int result = 0;

        // The max is the sum of each question's highest score, so questions worth 2 and 3 give 5.
        for (quests_questions question : point.getQuests_questionsList()) {
            result += question.getHighestScore();
        }

        return result;
    }

    public void showPercentage(int percentage) {
        score.setText(getPercentageSpannable(percentage));
        scoreLayout.setVisibility(View.VISIBLE);
    }

    public SpannableString getPercentageSpannable(int percentage) {
        String scoreText = percentage + "%";

        SpannableString spannable = new SpannableString(scoreText);
        // The span runs from index 0 up to the '%' and excludes it, so for "75%" only "75" is
        // drawn 1.5 times larger.
        spannable.setSpan(
                new RelativeSizeSpan(1.5f), 0, scoreText.indexOf("%"),
                0);

        return spannable;
    }

    public void close() {
        // Leaves through the activity's back handling, exactly as the back key would.
        getActivity().onBackPressed();
    }

}
