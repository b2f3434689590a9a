/*
 * Lists quests in rows that have an extra results area. A single flag, starting in priority mode,
 * controls that area. The results area is hidden in priority mode and shown otherwise. A tap on it
 * goes to onResultsClick of the listener.
 */
package pl.wm.zamkigotyckie.quests;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.modules.quests.QuestHelper;
import pl.wm.coreguide.modules.quests.list.QuestsAdapter;
import pl.wm.database.quests;
import pl.wm.zamkigotyckie.R;

public class ZamkiQuestsAdapter extends QuestsAdapter {

    /**
     * Kept separately from the base class's listener so that onResultsClick, which only
     * ZamkiQuestClickListener declares, can be called.
     */
    private ZamkiQuestClickListener mQuestClickListener;

    private boolean mShowPriorityQuests = true;

    public ZamkiQuestsAdapter(Context context, ZamkiQuestClickListener questClickListener, QuestHelper questHelper) {
        super(context, questClickListener, questHelper);
        mQuestClickListener = questClickListener;
    }

    @Override
    public ZamkiQuestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_quest, parent, false);
        return new ZamkiQuestViewHolder(view, mQuestClickListener);
    }

    /**
     * Only flips the flag. Existing rows change only when their setupViews runs again.
     */
    public void toggleQuests() {
        mShowPriorityQuests = !mShowPriorityQuests;
    }

    public boolean showsPriorityQuests() {
        return mShowPriorityQuests;
    }

    /**
     * Inner, not static, so each holder reads the adapter's current flag and listener.
     */
    public class ZamkiQuestViewHolder extends QuestViewHolder {

        public View resultsLayout;

        public ZamkiQuestViewHolder(View itemView, ItemClickListener<quests> clickListener) {
            super(itemView, clickListener);
        }

        @Override
        protected void bind(View view) {
            super.bind(view);
            resultsLayout = view.findViewById(R.id.layout_results);

            resultsLayout.setOnClickListener(getResultsClickListener());
        }

        @Override
        protected void setupViews() {
            super.setupViews();
            // GONE rather than INVISIBLE, so the hidden area takes no space in the row.
            resultsLayout.setVisibility(mShowPriorityQuests ? View.GONE : View.VISIBLE);
        }

        private View.OnClickListener getResultsClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing without a listener or before an item is bound.
                    if (mQuestClickListener != null && mItem != null) {
                        mQuestClickListener.onResultsClick(mItem);
                    }
                }
            };
        }
    }
}
