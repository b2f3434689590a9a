/*
 * Shows one quest point. newInstance stores only the point's id in the arguments. onCreateView
 * looks up the point and its quest through MObjects, fills the name, quest and distance texts, and
 * makes a tap on the whole view open the point's quest through the hosting activity.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import pl.wm.coreguide.R;
import pl.wm.coreguide.activities.BasicActivity;
import pl.wm.database.quests;
import pl.wm.database.quests_points;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.mobilneapi.data.managers.ProximityManager;
import pl.wm.mobilneapi.ui.helpers.MHelper;

/**
 * The quest point suggested to visit next: its name, its quest and its distance when the location
 * is known. A tap opens the quest.
 */
public class SuggestedQuestPointSubfragment extends Fragment {

    public static final String TAG = "SuggestedQuestPointSubfragment";
    public static final String QUEST_POINT_ID = TAG + ".QUEST_POINT_ID";

    public static SuggestedQuestPointSubfragment newInstance(long questPointId) {
        SuggestedQuestPointSubfragment fragment = new SuggestedQuestPointSubfragment();
        Bundle bundle = new Bundle(1);
        bundle.putLong(QUEST_POINT_ID, questPointId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_suggested_quest_point, container, false);
        // The id is the only argument, and -1 is read back when the key is absent.
        final quests_points point = MObjects.getQuestPoint(getArguments().getLong(QUEST_POINT_ID, -1));
        // The quest lookup may yield null, in which case the quest label is set to null instead of
        // a name.
        quests quest = MObjects.getQuest(point.getQuest_id());

        ((TextView) view.findViewById(R.id.name)).setText(point.getName());
        ((TextView) view.findViewById(R.id.quest)).setText(quest == null ? null : quest.getName());

        TextView distance = view.findViewById(R.id.distance);
        // The distance uses the best location known when the view is created and is not refreshed
        // afterwards; with no location yet, the distance text is removed from the layout (GONE)
        // instead of being left blank.
        LatLng location = ProximityManager.getCurentBestLocation();
        if (location != null) {
            // The distance is cast to int before MHelper.distanceReadable formats it, so any
            // fraction is dropped.
            distance.setText(MHelper.distanceReadable((int) point.getDistanceFromLocation(location)));
        } else {
            distance.setVisibility(View.GONE);
        }

        // The point is final so this listener can capture it, and getActivity() is cast to
        // BasicActivity, so the host must be one.
        view.findViewById(R.id.parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BasicActivity) getActivity()).onQuestAppIntent(point.getQuest_id());
            }
        });
        return view;
    }
}
