/*
 * Lists quests in a RecyclerView and opens a quest's SOQuestFragment when its row is tapped.
 * Arguments from newInstance give the title, subtitle and tester flag. onCreate initialises the
 * shared QuestHelper with that flag, builds the adapter through the overridable getQuestsAdapter
 * and loads the quests before any view exists; onCreateView then binds the views and attaches the
 * adapter. The placeholder text shows whenever the adapter has no rows, and the rows are redrawn
 * when the fragment comes back on screen.
 */
package pl.wm.coreguide.modules.quests.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.quests.QuestHelper;
import pl.wm.coreguide.modules.quests.SOQuestFragment;
import pl.wm.database.quests;
import pl.wm.mobilneapi.data.MObjects;

/**
 * The list of quests; a row opens the quest's map. In tester mode the quests open as tests, with
 * every point reached.
 */
public class QuestsListFragment extends DrawerBaseFragment implements ItemClickListener<quests> {

    public static final String TAG = "QuestsListFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String TESTER_MODE = TAG + ".TESTER_MODE";

    protected QuestHelper mQuestHelper;
    protected QuestsAdapter mQuestsAdapter;

    protected RecyclerView mQuestsRecyclerView;
    protected TextView mPlaceholderTextView;

    private String mTitle;
    private String mSubtitle;
    protected boolean mTesterMode;

    /**
     * Builds the fragment with its arguments in a Bundle sized for its three entries; onCreate
     * reads them back under the same keys.
     */
    public static QuestsListFragment newInstance(String title, String subtitle, boolean testerMode) {
        QuestsListFragment fragment = new QuestsListFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putBoolean(TESTER_MODE, testerMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the title and subtitle stay null and tester mode stays off.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mTesterMode = getArguments().getBoolean(TESTER_MODE, false);
        }

        // The helper must exist before getQuestsAdapter runs, and the adapter before a subclass
        // reads it.
        mQuestHelper = QuestHelper.getInstance();
        mQuestHelper.init(getContext(), mTesterMode);
        mQuestsAdapter = getQuestsAdapter();
        // No notify call is needed here, since no RecyclerView has been given the adapter yet.
        mQuestsAdapter.setData(getQuests());

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setupViews();

        return view;
    }

    /**
     * Overridable so a subclass can use another layout. The layout must have a recyclerView view;
     * the placeholder view may be absent, which refreshPlaceholder allows for.
     */
    protected int getLayoutRes() {
        return R.layout.framgnet_wm_zamki_list;
    }

    protected void bind(View view) {
        mQuestsRecyclerView = view.findViewById(R.id.recyclerView);
        mPlaceholderTextView = view.findViewById(R.id.placeholder);
    }

    protected void setupViews() {
        mQuestsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mQuestsRecyclerView.setAdapter(mQuestsAdapter);
        refreshPlaceholder();
    }

    protected QuestsAdapter getQuestsAdapter() {
        return new QuestsAdapter(getContext(), this, mQuestHelper);
    }

    protected List<quests> getQuests() {
        // Tester mode lists every quest; otherwise only those returned by getAllPriorityQuests.
        return mTesterMode ? MObjects.getAllQuests() : MObjects.getAllPriorityQuests();
    }

    /**
     * Replaces the rows after the views may already exist, so unlike onCreate it notifies the
     * adapter and recomputes the placeholder.
     */
    protected void setData(List<quests> questsList) {
        mQuestsAdapter.setData(questsList);
        mQuestsAdapter.notifyDataSetChanged();
        refreshPlaceholder();
    }

    private void refreshPlaceholder() {
        // Null before onCreateView has bound the views, or when the layout has no placeholder
        // view.
        if (mPlaceholderTextView != null) {
            mPlaceholderTextView.setVisibility(mQuestsAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();
        // Progress may have changed on the quest screens.
        mQuestsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClicked(quests quest) {
        showQuestMapFragment(quest, mTesterMode);
    }

    /**
     * Opens the quest with its name as title, no subtitle, its id and the given tester flag;
     * onItemClicked passes the flag read from the arguments.
     */
    public void showQuestMapFragment(quests quest, boolean questsTester) {
        attachFragment(SOQuestFragment.newInstance(quest.getName(), null, quest.getId(), questsTester), "SOQuestFragment", true);
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
