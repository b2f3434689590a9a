/*
 * Builds a leaderboard screen from a list of standings. newInstance splits each standing into
 * three parallel collections (ranks, names, scores) and stores them in the fragment arguments.
 * onCreateView reads them back and inflates one row per index into the rows container. Entry i of
 * each collection belongs to the same user.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

/**
 * The standings: one row per user with rank, name and score.
 */
public class LeaderboardSubfragment extends Fragment {

    public static final String TAG = "LeaderboardSubfragment";
    public static final String RANKS = TAG + ".RANKS";
    public static final String NAMES = TAG + ".NAMES";
    public static final String SCORES = TAG + ".SCORES";

    public static LeaderboardSubfragment newInstance(List<MQuestsSummary.Standing> standings) {
        LeaderboardSubfragment fragment = new LeaderboardSubfragment();
        // The three collections are filled in one loop and share indexes; an empty standings list
        // gives empty arrays and, later, no rows at all.
        int[] ranks = new int[standings.size()];
        int[] scores = new int[standings.size()];
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < standings.size(); i++) {
            ranks[i] = standings.get(i).rank;
            scores[i] = standings.get(i).score;
            names.add(standings.get(i).name);
        }
        Bundle bundle = new Bundle(3);
        bundle.putIntArray(RANKS, ranks);
        bundle.putStringArrayList(NAMES, names);
        bundle.putIntArray(SCORES, scores);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_leaderboard, container, false);
        LinearLayout rows = view.findViewById(R.id.layout_rows);

        // The row count comes from ranks.length, while names and scores are read at the same
        // index, so all three must keep the length newInstance gave them.
        int[] ranks = getArguments().getIntArray(RANKS);
        int[] scores = getArguments().getIntArray(SCORES);
        List<String> names = getArguments().getStringArrayList(NAMES);
        for (int i = 0; i < ranks.length; i++) {
            // Inflated with the rows container as parent but not attached (false), so the addView
            // below is what places it; a rank of 3 is shown as "3.".
            View row = inflater.inflate(R.layout.row_leaderboard, rows, false);
            ((TextView) row.findViewById(R.id.rank)).setText(ranks[i] + ".");
            ((TextView) row.findViewById(R.id.name)).setText(names.get(i));
            ((TextView) row.findViewById(R.id.score)).setText(String.valueOf(scores[i]));
            rows.addView(row);
        }
        return view;
    }
}
