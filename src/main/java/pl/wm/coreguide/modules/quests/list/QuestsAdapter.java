/*
 * Shows quests as rows built from R.layout.row_quest, each with the quest's name, a
 * "completed/all" label and a progress bar. onCreateViewHolder inflates the row and hands the
 * listener from the constructor to each QuestViewHolder. The holder's bind looks up the views and
 * routes taps on the row's parent view to the holder, and its setupViews fills them from the
 * current item mItem.
 */
package pl.wm.coreguide.modules.quests.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.modules.quests.QuestHelper;
import pl.wm.database.quests;
import pl.wm.database.quests_points;

/**
 * Quest rows: the name and how many of the quest's points are completed.
 */
public class QuestsAdapter extends CoreAdapter<quests, QuestsAdapter.QuestViewHolder> {

    protected ItemClickListener<quests> mQuestClickListener;
    protected QuestHelper mQuestHelper;

    public QuestsAdapter(Context context, ItemClickListener<quests> listener, QuestHelper helper) {
        super(context);
        mQuestClickListener = listener;
        mQuestHelper = helper;
    }

    @Override
    public QuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = mInflater.inflate(R.layout.row_quest, parent, false);
        return new QuestViewHolder(view, mQuestClickListener);
    }

    public class QuestViewHolder extends CoreViewHolder<quests> {

        public TextView nameTextView;
        public TextView progressTextView;
        public ProgressBar progressBar;

        public QuestViewHolder(View itemView, ItemClickListener<quests> listener) {
            super(itemView, listener);
        }

        @Override
        protected void bind(View view) {
            nameTextView = view.findViewById(R.id.name);
            progressTextView = view.findViewById(R.id.progress);
            progressBar = view.findViewById(R.id.progressBar);

            view.findViewById(R.id.parent).setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            // Counts the points whose isCompleted is true against the size of the quest's points
            // list. For example, 5 points with 2 completed shows "2/5" and a bar with max 5 and
            // progress 2. A quest with no points shows "0/0" with max 0.
            int completed = 0;
            int all = mItem.getPointsList().size();
            for (quests_points point : mItem.getPointsList()) {
                if (point.isCompleted()) {
                    completed++;
                }
            }

            nameTextView.setText(mItem.getName());
            progressTextView.setText(completed + "/" + all);
            progressBar.setMax(all);
            progressBar.setProgress(completed);
        }
    }
}
