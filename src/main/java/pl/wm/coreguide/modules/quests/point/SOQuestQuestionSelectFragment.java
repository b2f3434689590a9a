/*
 * Presents one multiple-choice question of a quest point: an optional image, the question text,
 * and a row per answer labelled A., B., C. in the answers' order. Tapping a row selects it, and
 * tapping it again clears the choice. The next button is visible only while a row is selected. On
 * next, the chosen answer is saved and its row is coloured by whether the answer scores above
 * zero. After a short delay the target fragment is then told the step is done. selectedIndex
 * always points into answersViewList, whose order matches the order the rows were added.
 */
package pl.wm.coreguide.modules.quests.point;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.database.quests_answers;
import pl.wm.database.quests_questions;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.ui.controllers.fragments.ContextFragment;

public class SOQuestQuestionSelectFragment extends ContextFragment implements View.OnClickListener {

    public static final String TAG = "SOQuestQuestionSelectFragment";

    public static final String QUEST_QUESTION = TAG + ".QUEST_QUESTION";

    /**
     * Milliseconds between showing the correct or incorrect colour and moving on, so the user sees
     * the colour first.
     */
    protected static final long COMPLETED_DELAY = 500l;

    private long questQuestionId;

    private TextView selectQuestion;
    private ImageView image;
    protected LinearLayout answersLayout;

    protected Button nextButton;

    protected quests_questions question;

    /**
     * Holds the clickable inner layout of each row, in the order the rows were added; onClick
     * finds a row's position here, and each entry's tag holds its answer id.
     */
    public List<View> answersViewList = new ArrayList<View>();
    /**
     * -1 means nothing is selected; any other value is an index into answersViewList.
     */
    protected int selectedIndex = -1;
    /**
     * Used for rows that are not selected.
     */
    protected int defaultColor = Color.TRANSPARENT;
    /**
     * Resolved from colour resources in onCreate: correct and incorrect mark the saved answer, and
     * selected marks the current choice.
     */
    protected int correctColor, incorrectColor, selectedColor;

    public static SOQuestQuestionSelectFragment newInstance(long questionId) {
        SOQuestQuestionSelectFragment result = new SOQuestQuestionSelectFragment();

        Bundle bundle = new Bundle(1);
        bundle.putLong(QUEST_QUESTION, questionId);

        result.setArguments(bundle);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questQuestionId = getArguments().getLong(QUEST_QUESTION, Long.MIN_VALUE);
        }

        correctColor = getResources().getColor(R.color.quest_select_correct);
        incorrectColor = getResources().getColor(R.color.quest_select_incorrect);
        selectedColor = getResources().getColor(R.color.quest_select_neutral);

        // The question is fetched once by id, before the views that setupViews fills.
        question = MObjects.getQuestQuestion(questQuestionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quest_question_select, container, false);

        bind(view);
        // bind first, because setupViews and setupQuestionView use the views and the next button
        // it looks up.
        setupViews();

        return view;
    }

    protected void bind(View view) {
        selectQuestion = view.findViewById(R.id.selectQuestion);
        image = view.findViewById(R.id.image);
        answersLayout = view.findViewById(R.id.answersLayout);
        nextButton = view.findViewById(R.id.button_next);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });
    }

    protected void setupViews() {
        if (question.hasImage()) {
            ImageLoader.getInstance().displayImage(question.getImageUrl(), image);
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }

        selectQuestion.setText(question.getQuestion());
        setupQuestionView();
    }

    protected void setupQuestionView() {
        // currentLetter is raised before its previous value is printed, so the first row shows
        // "A." and the second "B.".
        char currentLetter = 'A';

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (quests_answers answer : question.getAnswersByOrder()) {
            if (answer == null) {
                // A null answer is skipped before the letter is raised, so the labels stay
                // consecutive.
                continue;
            }

            MaterialRippleLayout layout = (MaterialRippleLayout) inflater.inflate(R.layout.row_answer, answersLayout, false);

            LinearLayout lay = layout.findViewById(R.id.answerLayout);
            TextView letter = layout.findViewById(R.id.letter);
            TextView text = layout.findViewById(R.id.answer);
            View separator = layout.findViewById(R.id.separator);
            ImageView image = layout.findViewById(R.id.image);

            currentLetter++;

            letter.setText(Character.toString((char) (currentLetter - 1)) + ".");

            // An answer may be only an image; empty text hides the text view.
            boolean hasText = (!answer.getAnswer().isEmpty());

            if (hasText) {
                text.setText(answer.getAnswer());
            } else {
                text.setVisibility(View.GONE);
            }

            if (answer.hasImage()) {
                ImageLoader.getInstance().displayImage(answer.getImageUrl(), image,
                        WMImageConfiguration.questAnswerOptions(R.drawable.shadow));
            } else {
                image.setVisibility(View.GONE);
            }

            // The separator stays only when the row has both text and an image.
            if (!hasText || !answer.hasImage()) {
                separator.setVisibility(View.GONE);
            }

            // Listener and tag go on the inner answerLayout rather than the ripple root, so
            // onClick receives exactly the view stored in answersViewList.
            lay.setOnClickListener(this);
            lay.setTag(answer.getId());
            answersLayout.addView(layout);

            answersViewList.add(lay);
        }
    }

    @Override
    public void onClick(View view) {
        // view is one of the rows stored in answersViewList, so indexOf gives its position.
        int index = answersViewList.indexOf(view);

        if (index == selectedIndex) {
            view.setBackgroundColor(defaultColor);
            selectedIndex = -1;
        } else {
            // Moving the choice resets the old row: with row 1 selected, tapping row 2 paints row
            // 1 defaultColor, paints row 2 selectedColor and sets selectedIndex to 2.
            if (selectedIndex != -1) {
                answersViewList.get(selectedIndex).setBackgroundColor(defaultColor);
            }

            view.setBackgroundColor(selectedColor);
            selectedIndex = index;
        }

        nextButton.setVisibility(selectedIndex != -1 ? View.VISIBLE : View.GONE);
    }

    public void onNextClicked() {
        // The tag was set from answer.getId(), so it unboxes back to the answer id of the chosen
        // row.
        long answerId = (long) answersViewList.get(selectedIndex).getTag();

        question.saveAnswer(answerId);

        quests_answers answer = MObjects.getQuestAnswer(answerId);
        // An answer scoring above zero gets correctColor; zero or below gets incorrectColor.
        answersViewList.get(selectedIndex).setBackgroundColor(answer.getScore() > 0 ? correctColor : incorrectColor);

        nextButton.setVisibility(View.GONE);

        for (int i = 0; i < answersLayout.getChildCount(); i++) {
            answersLayout.getChildAt(i).setEnabled(false);
        }

        // The runnable fires after the delay whether or not the fragment is still attached;
        // IllegalStateException and NullPointerException thrown then are swallowed, so the delayed
        // call does not crash the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    onNextStep();
                } catch (IllegalStateException ignored) {

                } catch (NullPointerException ignored) {

                }
            }
        }, COMPLETED_DELAY);
    }

    protected void onNextStep() {
        // SOQuestPointFragment sets itself as target; a target that does not implement
        // QuestPointStepListener fails the cast, and a missing target means nothing happens.
        Fragment fragment = getTargetFragment();
        if (fragment != null) ((QuestPointStepListener) fragment).onStepCompleted();
    }

}
