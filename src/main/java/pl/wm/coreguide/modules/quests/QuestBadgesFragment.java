/*
 * Lists, for one quest, the badges whose ids were passed in, each as a row with its image and
 * name; the close button leaves the screen the way the back key does. newInstance turns the badge
 * objects into ids for the arguments, and onCreate reads them back. setupViews then looks the
 * badges up again in the quest from MObjects, so the rows follow the quest's own badge order.
 */
package pl.wm.coreguide.modules.quests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests_badges;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Shows the badges just received in a quest, with a button back to the quest's map.
 */
public class QuestBadgesFragment extends DrawerBaseFragment {

    public static final String TAG = "QuestBadgesFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";
    public static final String QUEST_ID = TAG + ".QUEST_ID";
    public static final String BADGE_IDS = TAG + ".BADGE_IDS";

    private String mTitle;
    private String mSubtitle;
    /**
     * -1 stands for no quest given; the empty array keeps the loop in setupViews working when no
     * arguments are set.
     */
    private long mQuestId = -1;
    private long[] mBadgeIds = new long[0];

    private LinearLayout mBadgesLayout;

    public static QuestBadgesFragment newInstance(String title, String subtitle, long questId, List<quests_badges> badges) {
        QuestBadgesFragment fragment = new QuestBadgesFragment();
        // Only the ids go into the arguments, in the order given; the badge objects are looked up
        // again in setupViews.
        long[] badgeIds = new long[badges.size()];
        for (int i = 0; i < badges.size(); i++) {
            badgeIds[i] = badges.get(i).getId();
        }
        // Sized for the four entries put below.
        Bundle bundle = new Bundle(4);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        bundle.putLong(QUEST_ID, questId);
        bundle.putLongArray(BADGE_IDS, badgeIds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mQuestId = getArguments().getLong(QUEST_ID, -1);
            mBadgeIds = getArguments().getLongArray(BADGE_IDS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setupViews();

        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_quest_badges;
    }

    protected void bind(View view) {
        mBadgesLayout = view.findViewById(R.id.layout_badges);
        view.findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this screen as the back key would.
                getActivity().onBackPressed();
            }
        });
    }

    protected void setupViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Boxed into a list so that contains can test each badge id of the quest.
        List<Long> badgeIds = new ArrayList<>();
        for (long badgeId : mBadgeIds) {
            badgeIds.add(badgeId);
        }
        // Rows come in the quest's badge order, not the order of the ids: with ids [5, 2] and
        // quest badges 2, 3, 5, the rows are 2 then 5. Badges of the quest not among the ids are
        // skipped, and an id given twice still yields one row.
        for (quests_badges badge : MObjects.getQuest(mQuestId).getQuests_badgesList()) {
            if (!badgeIds.contains(badge.getId())) {
                continue;
            }
            View row = inflater.inflate(R.layout.row_badge, mBadgesLayout, false);
            // The image is loaded asynchronously into the row's image view.
            ImageLoader.getInstance().displayImage(badge.getImageUrl(), (ImageView) row.findViewById(R.id.image));
            ((TextView) row.findViewById(R.id.name)).setText(badge.getName());
            mBadgesLayout.addView(row);
        }
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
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
