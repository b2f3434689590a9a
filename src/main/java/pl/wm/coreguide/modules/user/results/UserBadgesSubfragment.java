/*
 * Shows the badges the user has earned. newInstance copies each badge's name and image into two
 * parallel string lists in the arguments. onCreateView inflates one badge view per name into the
 * row container, loads its image through the shared ImageLoader, and shows the placeholder only
 * when the list is empty.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.mobilneapi.data.DataHelpers;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

/**
 * The badges the user has earned, in one row; a line when there are none.
 */
public class UserBadgesSubfragment extends Fragment {

    public static final String TAG = "UserBadgesSubfragment";
    public static final String NAMES = TAG + ".NAMES";
    public static final String IMAGES = TAG + ".IMAGES";

    public static UserBadgesSubfragment newInstance(List<MQuestsSummary.Stats.Badge> badges) {
        UserBadgesSubfragment fragment = new UserBadgesSubfragment();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String> images = new ArrayList<>();
        // A null badge list is treated like an empty one, and both lists are still stored, empty,
        // so onCreateView finds them and shows the placeholder.
        if (badges != null) {
            for (MQuestsSummary.Stats.Badge badge : badges) {
                names.add(badge.name);
                images.add(badge.image);
            }
        }
        Bundle bundle = new Bundle(2);
        bundle.putStringArrayList(NAMES, names);
        bundle.putStringArrayList(IMAGES, images);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_user_badges, container, false);
        LinearLayout row = view.findViewById(R.id.layout_badges_row);
        TextView placeholder = view.findViewById(R.id.placeholder);

        List<String> names = getArguments().getStringArrayList(NAMES);
        List<String> images = getArguments().getStringArrayList(IMAGES);
        // The loop is bounded by names.size() while images is read at the same index, so both
        // lists must stay equal in length, as newInstance builds them.
        for (int i = 0; i < names.size(); i++) {
            LinearLayout badge = (LinearLayout) inflater.inflate(R.layout.view_user_results_badge, row, false);
            // The stored image value goes through DataHelpers.imageUrl before loading, with
            // display options built from the transparent colour resource.
            ImageLoader.getInstance().displayImage(DataHelpers.imageUrl(images.get(i)), (ImageView) badge.findViewById(R.id.image),
                    WMImageConfiguration.instantDisplayImageOptions(R.color.transparent));
            ((TextView) badge.findViewById(R.id.name)).setText(names.get(i));
            row.addView(badge);
        }
        // With two badges the placeholder is GONE; with none it is VISIBLE and the row stays
        // empty.
        placeholder.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
