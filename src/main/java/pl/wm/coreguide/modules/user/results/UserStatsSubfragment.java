/*
 * Shows the user's points, score and standing. newInstance flattens a stats object into the
 * arguments: a HAS_STATS flag, two-element [user, total] arrays for points and score, and the
 * standing. onCreateView either fills the three texts or, when the flag is false or the arguments
 * are missing, hides them and shows the placeholder.
 */
package pl.wm.coreguide.modules.user.results;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.wm.coreguide.R;
import pl.wm.mobilneapi.network.callbacks.wrapers.MQuestsSummary;

/**
 * The user's numbers: points visited of all, score of all and the standing; with no stats (no
 * answer from the API) a line that there are no results yet.
 */
public class UserStatsSubfragment extends Fragment {

    public static final String TAG = "UserStatsSubfragment";
    public static final String HAS_STATS = TAG + ".HAS_STATS";
    public static final String POINTS = TAG + ".POINTS";
    public static final String SCORE = TAG + ".SCORE";
    public static final String STANDING = TAG + ".STANDING";

    public static UserStatsSubfragment newInstance(MQuestsSummary.Stats stats) {
        UserStatsSubfragment fragment = new UserStatsSubfragment();
        Bundle bundle = new Bundle(4);
        // The flag is stored even for null stats, so onCreateView can tell no stats apart from
        // stats of zero; the other keys are then absent.
        bundle.putBoolean(HAS_STATS, stats != null);
        if (stats != null) {
            // Index 0 holds the user's value and index 1 the total, so 4 of 10 points becomes {4,
            // 10}, which the format string receives in that order.
            bundle.putIntArray(POINTS, new int[]{stats.points.user, stats.points.total});
            bundle.putIntArray(SCORE, new int[]{stats.score.user, stats.score.total});
            bundle.putInt(STANDING, stats.standing);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_user_stats, container, false);
        TextView points = view.findViewById(R.id.points);
        TextView score = view.findViewById(R.id.score);
        TextView standing = view.findViewById(R.id.standing);
        TextView placeholder = view.findViewById(R.id.placeholder);

        Bundle arguments = getArguments();
        // Returning early here keeps the array reads below from running when POINTS and SCORE were
        // never stored.
        if (arguments == null || !arguments.getBoolean(HAS_STATS, false)) {
            points.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
            standing.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
            return view;
        }

        int[] pointsValue = arguments.getIntArray(POINTS);
        int[] scoreValue = arguments.getIntArray(SCORE);
        // The default of 0 matches the no-place case tested below.
        int standingValue = arguments.getInt(STANDING, 0);
        points.setText(getString(R.string.user_results_points, pointsValue[0], pointsValue[1]));
        score.setText(getString(R.string.user_results_score, scoreValue[0], scoreValue[1]));
        // A standing of 0 means the user has no place yet.
        if (standingValue != 0) {
            standing.setText(getString(R.string.user_results_standing, standingValue));
        } else {
            standing.setVisibility(View.GONE);
        }
        // Hidden here because only the early return above shows the placeholder.
        placeholder.setVisibility(View.GONE);
        return view;
    }
}
