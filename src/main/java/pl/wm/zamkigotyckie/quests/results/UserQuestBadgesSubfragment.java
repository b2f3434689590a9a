/*
 * Shows every badge of one quest in a row, in color if the user earned it and in grayscale
 * otherwise. newInstance packs the quest id and the earned badge ids, as a JSON string built by
 * UserUtils, into the arguments. onCreate reads them back, loads the quest through MObjects and
 * parses the ids into a list. onCreateView then inflates the layout and adds one badge view per
 * quest badge, so onCreate must have run first because setupViews reads mQuest and the id list.
 */
package pl.wm.zamkigotyckie.quests.results;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.modules.user.UserUtils;
import pl.wm.database.quests;
import pl.wm.database.quests_badges;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;
import pl.wm.zamkigotyckie.R;

public class UserQuestBadgesSubfragment extends CoreBaseFragment {

    public static final String TAG = "UserQuestBadgesSubfragment";

    //ARGUMENTS
    public static final String QUEST_ID = "UserQuestBadgesSubfragment.QUEST_ID";
    public static final String BADGE_IDS = "UserQuestBadgesSubfragment.BADGE_IDS";


    /**
     * Stays -1 when the arguments or the key are missing, and is then passed to MObjects.getQuest
     * as it is.
     */
    private long mQuestId = -1;
    private quests mQuest;
    private String mJson;
    /**
     * Ids of the badges the user earned; onCreate replaces a null parse result with an empty list,
     * so addBadge can call contains without a check and every badge then shows as locked.
     */
    private List<Long> mUserBadgeIdsList;

    /**
     * Package-private factory used by the results screen; the earned badges travel as one JSON
     * string, so only their ids survive into onCreate.
     */
    static UserQuestBadgesSubfragment newInstance(long questId, List<MQuestsSummary.Stats.Badge> badgesList) {
        UserQuestBadgesSubfragment fragment = new UserQuestBadgesSubfragment();
        Bundle args = new Bundle(2);
        args.putLong(QUEST_ID, questId);
        args.putString(BADGE_IDS, UserUtils.getBadgeIdsJsonFrom(badgesList));
        fragment.setArguments(args);
        return fragment;
    }

    public UserQuestBadgesSubfragment() {
    }

    //******************************* BASE METHODS ********************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mQuestId = getArguments().getLong(QUEST_ID, -1);
            mJson = getArguments().getString(BADGE_IDS, null);
        }

        //Base
        mQuest = MObjects.getQuest(mQuestId);
        //User badges
        mUserBadgeIdsList = UserUtils.getBadgeIdsFrom(mJson);
        if (mUserBadgeIdsList == null) {
            mUserBadgeIdsList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subfragment_user_quest_badges, container, false);
        setupViews(v);
        return v;
    }

    //***************************** BUILD VIEW *******************************/

    private void setupViews(View v) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        //BADGES
        List<quests_badges> questBadgesList = mQuest.getQuests_badgesList();
        // Badges are appended in the order the quest returns them, each into the same row view
        // looked up again on every pass.
        for (quests_badges badge : questBadgesList) {
            addBadge(badge, (LinearLayout) v.findViewById(R.id.layout_badges_row), inflater);
        }
    }

    private void addBadge(quests_badges badge, LinearLayout layout_badges_row, LayoutInflater inflater) {
        // Inflated without a parent, so the view only joins the screen through the addView call at
        // the end of this method.
        LinearLayout layout_badge = (LinearLayout) inflater.inflate(R.layout.view_user_results_badge, null);
        ImageView image = layout_badge.findViewById(R.id.image);
        TextView tv_badge = layout_badge.findViewById(R.id.name);

        //Set image
        ImageLoader.getInstance().displayImage(badge.getImageUrl(), image, WMImageConfiguration.instantDisplayImageOptions(R.color.transparent));

        //Check if user has badge
        final boolean badgeUnlocked = mUserBadgeIdsList.contains(badge.getId());
        // A saturation of 0 removes all color, so locked badges show in grayscale while earned
        // ones keep their original image.
        if (!badgeUnlocked) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            image.setColorFilter(filter);
        }

        tv_badge.setText(badge.getName());
        layout_badges_row.addView(layout_badge);
    }
}
