/*
 * Builds the user results screen as a column of section subfragments separated by inflated divider
 * lines. Every time the view is created it removes the sections left from before, shows the
 * progress layout and requests the quests summary. On success it appends stats, badges, an
 * optional suggested point and an optional leaderboard. On error it appends a stats section
 * without data and the suggested point. Title and subtitle come from the arguments and are handed
 * to the drawer base through the getters.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

public class UserResultsFragment extends DrawerBaseFragment {

    /*=================================================================================================================
    PUBLIC FIELDS
    =================================================================================================================*/

    /**
     * TAG
     */
    public static final String TAG = "UserResultsFragment";

    /**
     * Argument keys are prefixed with TAG, so TITLE is "UserResultsFragment.TITLE" and cannot
     * clash with keys of other fragments sharing a bundle.
     */
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";


    /*=================================================================================================================
    FIELDS
    =================================================================================================================*/

    protected MQuestsSummary questsSummary;

    /**
     * Container that receives both the subfragments and the separator views, in the order they are
     * added.
     */
    private LinearLayout mRootLayout;
    public RelativeLayout mProgressLayout;
    private String mTitle;
    private String mSubtitle;

    /*=================================================================================================================
    CREATE INSTANCE
    =================================================================================================================*/
    public static UserResultsFragment newInstance(String title, String subtitle) {
        // Title and subtitle travel in the arguments bundle, which the framework keeps across
        // recreation; onCreate reads them back.
        final UserResultsFragment result = new UserResultsFragment();
        final Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        result.setArguments(bundle);
        return result;
    }

    /*=================================================================================================================
    LIFECYCLE METHODS
    =================================================================================================================*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both strings stay null, and getTitle and getSubtitle return null.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_wm_user_results, container, false);
        // bind must run before setupViews, since requestSummary immediately uses mProgressLayout.
        bind(rootView);
        setupViews();
        return rootView;
    }

    /*=================================================================================================================
    VIEW SETUP
    =================================================================================================================*/

    protected void bind(View rootView) {
        mRootLayout = rootView.findViewById(R.id.layout_root);
        mProgressLayout = rootView.findViewById(R.id.progressLayout);
    }

    private void setupViews() {
        // Runs on every view creation, so each recreated view triggers a new request and rebuilds
        // its sections. The sections that the child manager brings back with the view are removed
        // first, so that each shows once.
        FragmentManager childManager = getChildFragmentManager();
        for (Fragment child : childManager.getFragments()) {
            // Only children placed in layout_root are removed; child fragments in other containers
            // are kept.
            if (child.getId() == R.id.layout_root) {
                childManager.beginTransaction().remove(child).commit();
            }
        }
        requestSummary();
    }
    /*=================================================================================================================
    FRAGMENT METHODS
    =================================================================================================================*/

    /**
     * Request summary
     */
    public void requestSummary() {
        // Stays visible until a callback runs while the fragment is added; a reply arriving after
        // detach leaves it untouched.
        mProgressLayout.setVisibility(View.VISIBLE);
        MConnection.get().getQuestsSummary(new MBaseCallback<MQuestsSummary>() {
            @Override
            protected void onMSuccess(MQuestsSummary questsSummary) {
                // A reply that arrives when the fragment is no longer added is dropped, because
                // getContext and the child manager would not be usable.
                if(isAdded()) {
                    UserResultsFragment.this.questsSummary = questsSummary;

                    // The inflater is needed only for the separator lines.
                    LayoutInflater vi = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);

                    // A separator is added before each later section, never after the last, so a
                    // screen with stats and badges only ends with the badges and no trailing line.
                    addUserInfoFragment(questsSummary.stats);
                    addSeparatorLine(vi);
                    addUserBadgesFragment(questsSummary.stats.badgesList);
                    quests_points suggestedPoint = getSuggestedQuestPoint();
                    if (suggestedPoint != null) {
                        addSeparatorLine(vi);
                        addSuggestedPointFragment(suggestedPoint);
                    }
                    // An empty standings list skips both the leaderboard and the separator that
                    // would precede it.
                    if(!questsSummary.standingsList.isEmpty()) {
                        addSeparatorLine(vi);
                        addHighScoresFragment(questsSummary.standingsList);
                    }

                    mProgressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMError(String error) {
                if(isAdded()) {
                    LayoutInflater vi = (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);

                    // On error the stats section receives null and no badges or leaderboard are
                    // shown, but the suggested point is computed from local data and can still
                    // appear.
                    addUserInfoFragment(null);
                    quests_points suggestedPoint = getSuggestedQuestPoint();
                    if (suggestedPoint != null) {
                        addSeparatorLine(vi);
                        addSuggestedPointFragment(suggestedPoint);
                    }
                    mProgressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * attachToRoot is true, so the separator is appended as the last child of mRootLayout at once.
     */
    public void addSeparatorLine(LayoutInflater vi) {
        vi.inflate(R.layout.view_user_results_separator, mRootLayout, true);
    }

    public void addUserInfoFragment(MQuestsSummary.Stats stats) {
        addFragment(UserStatsSubfragment.newInstance(stats));
    }

    public void addUserBadgesFragment(List<MQuestsSummary.Stats.Badge> badgesList) {
        addFragment(UserBadgesSubfragment.newInstance(badgesList));
    }

    public void addSuggestedPointFragment(quests_points questPoint) {
        // Only the point id is passed, so the subfragment receives an id rather than the point
        // object.
        addFragment(SuggestedQuestPointSubfragment.newInstance(questPoint.getId()));
    }

    public void addHighScoresFragment(List<MQuestsSummary.Standing> standingsList) {
        addFragment(LeaderboardSubfragment.newInstance(standingsList));
    }

    public void addFragment(Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        // The reply may come after the activity saved its state; the view is rebuilt with a new
        // request anyway.
        fragmentManager.beginTransaction().add(R.id.layout_root, fragment).commitAllowingStateLoss();
        // Committing only schedules the add, while separators are inflated into mRootLayout at once.
        // Running the pending transaction here attaches each subfragment before the next
        // separator, so sections and separators stay in call order.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Nearest not completed point of priority quests, or the nearest point if all are completed
     */
    protected quests_points getSuggestedQuestPoint() {
        // Gathers the points of all priority quests into one list before choosing.
        List<quests> questsList = MObjects.getAllPriorityQuests();
        List<quests_points> questPointsList = new ArrayList<>();
        for(quests quest : questsList){
            questPointsList.addAll(quest.getPointsList());
        }
        if(!questPointsList.isEmpty()){
            LatLng location = ProximityManager.getCurentBestLocation();
            // The list is replaced by the result of sortByDistance against the current best
            // location. For example, with A done at 100 m and B open at 300 m, B is returned; if
            // both are done, A is returned.
            questPointsList = quests_points.sortByDistance(questPointsList, location);
            for(quests_points questPoint : questPointsList){
                if(!questPoint.isCompleted()){
                    return questPoint;
                }
            }
            return questPointsList.get(0);
        }
        // Null when no priority quest has any points; both callers then skip the suggested section
        // and its separator.
        return null;
    }
    /*=================================================================================================================
    INHERITED METHODS
    =================================================================================================================*/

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
