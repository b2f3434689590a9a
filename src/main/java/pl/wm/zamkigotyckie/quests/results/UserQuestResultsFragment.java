/*
 * Shows the user's results for one quest as a vertical stack of child fragments and separator
 * lines in layout_root: stats, badges, a suggested next point and a leaderboard. onCreate reads
 * the title, subtitle and quest id and loads the quest; onCreateView binds the root and progress
 * views, removes leftover child fragments and requests the summary from the server. On success the
 * callback builds the sections in that fixed order; on error it shows only stats without data and
 * the suggested point. The progress layout stays visible from the request until either callback
 * finishes.
 */
package pl.wm.zamkigotyckie.quests.results;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.modules.user.results.LeaderboardSubfragment;
import pl.wm.coreguide.modules.user.results.SuggestedQuestPointSubfragment;
import pl.wm.coreguide.modules.user.results.UserStatsSubfragment;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.zamkigotyckie.R;

public class UserQuestResultsFragment extends DrawerBaseFragment {

    public static final String TAG = "UserQuestResultsFragment";

    //ARGUMENTS
    public static final String TITLE = "UserQuestResultsFragment.TITLE";
    public static final String SUBTITLE = "UserQuestResultsFragment.SUBTITLE";
    public static final String QUEST_ID = "UserQuestResultsFragment.QUEST_ID";

    //VIEWS
    private LinearLayout mRootLayout;
    private RelativeLayout mProgressLayout;

    //DATA
    private String mTitle, mSubtitle;

    /**
     * Stays -1 when no argument was given; the quest is then looked up with that id.
     */
    private long mQuestId = -1;
    private quests mQuest;


    public UserQuestResultsFragment() {
        // Required empty public constructor
    }

    public static UserQuestResultsFragment newInstance(String title, String subtitle, long questId) {
        UserQuestResultsFragment fragment = new UserQuestResultsFragment();
        Bundle args = new Bundle(3);
        args.putString(TITLE, title);
        args.putString(SUBTITLE, subtitle);
        args.putLong(QUEST_ID, questId);
        fragment.setArguments(args);
        return fragment;
    }


    //************************** BASE METHODS **********************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
            mQuestId = getArguments().getLong(QUEST_ID, -1);
        }
        //Set quest
        mQuest = MObjects.getQuest(mQuestId);

        // Needed so that onCreateOptionsMenu is called at all; it clears every item the menu
        // already holds, leaving this screen without menu entries.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wm_user_results, container, false);
        bind(v);
        setupViews();
        return v;
    }


    //***************************** BUILD VIEW *****************************/

    private void bind(View v) {
        mRootLayout = v.findViewById(R.id.layout_root);
        mProgressLayout = v.findViewById(R.id.progressLayout);
    }

    private void setupViews() {
        // A recreated view gets its sections anew, so the ones that the child manager brings back
        // are removed first.
        FragmentManager childManager = getChildFragmentManager();
        for (Fragment child : childManager.getFragments()) {
            childManager.beginTransaction().remove(child).commit();
        }
        // Each call of onCreateView issues a new request, and the sections are only built when its
        // reply arrives.
        requestSummary();
    }

    /**
     * Request quest_results_summary from server
     */
    private void requestSummary() {
        //Animate
        mProgressLayout.setVisibility(View.VISIBLE);

        //Request
        MConnection.get().getQuestsSummary(mQuestId, new MBaseCallback<MQuestsSummary>() {
            @Override
            protected void onMSuccess(MQuestsSummary response) {
                // The reply may come after the fragment was detached, when getContext and the
                // child manager can no longer be used, so the callback then does nothing.
                if (!isAdded()) {
                    return;
                }
                //Get inflater
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                //Add user info
                addUserInfoFragment(response.stats);
                //Add badges fragment
                if (!mQuest.getBadgesList().isEmpty()) {
                    // A separator goes before each section after the first, so the stats section
                    // never has one above it; the badge section depends on the quest defining
                    // badges, not on the user having earned any.
                    addSeparatorLine(inflater);
                    addUserBadgesFragment(response.stats.badgesList);
                }
                //Add suggested point
                quests_points suggestedPoint = getSuggestedQuestPoint();
                // The suggested point comes from local quest data, not from the server reply.
                if (suggestedPoint != null) {
                    addSeparatorLine(inflater);
                    addSuggestedPointFragment(suggestedPoint);
                }
                //Add high scores
                if (!response.standingsList.isEmpty()) {
                    // The leaderboard appears only when the reply holds at least one standing.
                    addSeparatorLine(inflater);
                    addHighScoresFragment(response.standingsList);
                }

                //Hide progress
                mProgressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onMError(String message) {
                if (!isAdded()) {
                    return;
                }
                //Get inflater
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                //Add user info
                addUserInfoFragment(null);
                //Add suggested point
                quests_points suggestedPoint = getSuggestedQuestPoint();
                // Without a reply there are no stats, badges or standings, so the stats section
                // gets null and only the locally computed suggested point is added after it.
                if (suggestedPoint != null) {
                    addSeparatorLine(inflater);
                    addSuggestedPointFragment(suggestedPoint);
                }

                //Hide progress
                mProgressLayout.setVisibility(View.GONE);
            }
        });
    }


    private void addSeparatorLine(LayoutInflater inflater) {
        // Attaching to mRootLayout adds the separator at its end right away, after whatever
        // section was added last.
        inflater.inflate(R.layout.view_user_results_separator, mRootLayout, true);
    }

    private void addUserInfoFragment(MQuestsSummary.Stats stats) {
        UserStatsSubfragment fragment = UserStatsSubfragment.newInstance(stats);
        addFragment(fragment);
    }

    private void addUserBadgesFragment(List<MQuestsSummary.Stats.Badge> badgesList) {
        UserQuestBadgesSubfragment fragment = UserQuestBadgesSubfragment.newInstance(mQuestId, badgesList);
        addFragment(fragment);
    }

    private void addSuggestedPointFragment(quests_points point) {
        SuggestedQuestPointSubfragment fragment = SuggestedQuestPointSubfragment.newInstance(point.getId());
        addFragment(fragment);
    }

    private void addHighScoresFragment(List<MQuestsSummary.Standing> standingsList) {
        LeaderboardSubfragment fragment = LeaderboardSubfragment.newInstance(standingsList);
        addFragment(fragment);
    }

    private void addFragment(Fragment fragment) {
        FragmentManager childManager = getChildFragmentManager();
        // Allowing state loss: the reply may come after the activity saved its state, and a
        // recreated view sends a new request anyway.
        childManager.beginTransaction().add(R.id.layout_root, fragment).commitAllowingStateLoss();
        // Running the transaction at once puts the child's view into the root before the next
        // separator is inflated, which keeps separators and sections in call order.
        childManager.executePendingTransactions();
    }

    /**
     * Returns the first point not yet completed in the order sortByDistance gives for the current
     * best location, or the first point of that order if all are completed; null only when the
     * quest has no points. For example, with the order A completed then B open, B is returned;
     * with both completed, A is returned.
     */
    protected quests_points getSuggestedQuestPoint() {
        List<quests_points> pointList = mQuest.getPointsList();
        if (!pointList.isEmpty()) {
            //Suggested point
            final LatLng location = ProximityManager.getCurentBestLocation();
            pointList = quests_points.sortByDistance(pointList, location);

            for (quests_points point : pointList) {
                if (!point.isCompleted()) {
                    return point;
                }
            }
            //Default
            return pointList.get(0);
        } else {
            return null;
        }
    }


    //*************************** FRAGMENT BACK STATE **********************************/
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
