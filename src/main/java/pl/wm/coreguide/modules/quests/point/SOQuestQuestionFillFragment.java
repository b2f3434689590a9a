/*
 * Shows one quiz question whose answer is typed. newInstance stores the question id, and onCreate
 * loads the question from MObjects before the view is built. onCreateView then binds the views and
 * shows the question text and optional image, and the next button drives onNextClicked. The
 * outcome goes to whatever getTargetFragment returns, which has to implement
 * QuestPointStepListener.
 */
package pl.wm.coreguide.modules.quests.point;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

/**
 * Question answered by typing. The typed text is matched against the question's answers (case and
 * surrounding spaces aside); the matching answer is saved, or a wrong answer when none matches.
 * The field is coloured correct or incorrect, and after a short pause the target fragment is told
 * the step is done. An empty answer is not accepted.
 */
public class SOQuestQuestionFillFragment extends ContextFragment {

    public static final String TAG = "SOQuestQuestionFillFragment";

    public static final String QUEST_QUESTION = TAG + ".QUEST_QUESTION";

    /**
     * Milliseconds between colouring the field and reporting the step, passed to postDelayed.
     */
    protected static final long COMPLETED_DELAY = 500l;

    /**
     * Saved when the typed text matches no answer: no answer has this id, so it scores 0.
     */
    protected static final long NO_ANSWER_ID = -1;

    private long questQuestionId;

    private TextView fillQuestion;
    private ImageView image;
    protected EditText answerInput;
    protected Button nextButton;

    protected quests_questions question;

    public static SOQuestQuestionFillFragment newInstance(long questionId) {
        SOQuestQuestionFillFragment result = new SOQuestQuestionFillFragment();

        Bundle bundle = new Bundle(1);
        bundle.putLong(QUEST_QUESTION, questionId);

        result.setArguments(bundle);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing id reads as Long.MIN_VALUE, which is then passed to getQuestQuestion as
            // is.
            questQuestionId = getArguments().getLong(QUEST_QUESTION, Long.MIN_VALUE);
        }

        question = MObjects.getQuestQuestion(questQuestionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quest_question_fill, container, false);

        bind(view);
        setupViews();

        return view;
    }

    protected void bind(View view) {
        fillQuestion = view.findViewById(R.id.fillQuestion);
        image = view.findViewById(R.id.image);
        answerInput = view.findViewById(R.id.answerInput);
        nextButton = view.findViewById(R.id.button_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });
    }

    protected void setupViews() {
        // Without an image the ImageView is hidden rather than left empty.
        if (question.hasImage()) {
            ImageLoader.getInstance().displayImage(question.getImageUrl(), image);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }

        fillQuestion.setText(question.getQuestion());
    }

    public void onNextClicked() {
        String typed = answerInput.getText().toString().trim();
        if (typed.isEmpty()) {
            answerInput.setError(getString(R.string.quest_fill_empty));
            return;
        }

        quests_answers matched = findAnswer(typed);
        // A match saves its own id whatever its score, and no match saves NO_ANSWER_ID, so every
        // accepted submit records an answer.
        question.saveAnswer(matched != null ? matched.getId() : NO_ANSWER_ID);

        // A matched answer with score 0 still gets the incorrect colour.
        boolean correct = matched != null && matched.getScore() > 0;
        answerInput.setBackgroundColor(getResources().getColor(correct ? R.color.quest_select_correct : R.color.quest_select_incorrect));
        // Locking the field and hiding the button stop a second submit while the delay runs.
        answerInput.setEnabled(false);
        nextButton.setVisibility(View.GONE);

        // The Handler is created on the thread that runs the click, the main thread, so run()
        // happens there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been removed during the delay; in that case the step is
                // not reported.
                if (isAdded()) {
                    onNextStep();
                }
            }
        }, COMPLETED_DELAY);
    }

    /**
     * Returns the first answer, in getAnswersByOrder order, whose trimmed text equals the typed
     * text when case is ignored, or null. For example, a stored " Wawel " matches a typed "wawel".
     * Null entries in the list are skipped.
     */
    private quests_answers findAnswer(String typed) {
        for (quests_answers answer : question.getAnswersByOrder()) {
            if (answer != null && answer.getAnswer().trim().equalsIgnoreCase(typed)) {
                return answer;
            }
        }
        return null;
    }

    protected void onNextStep() {
        Fragment fragment = getTargetFragment();
        // With no target fragment the step is dropped. A target that does not implement
        // QuestPointStepListener fails the cast with a ClassCastException.
        if (fragment != null) ((QuestPointStepListener) fragment).onStepCompleted();
    }
}
