/*
 * Shows one trail's points on a map with a page per point and adds a voice-control panel. The
 * factories put title, subtitle, trail id and optionally a point id into the arguments. onCreate
 * builds a SpeechFragment with no named choices and only the BACK, READ, NEXT and PREVIOUS
 * actions, and bind attaches it into layout_speech. NEXT and PREVIOUS move the pager of
 * TrailPointsMapPagerFragment by one page within its bounds. READ speaks the current point's text
 * through SpeechRecognitionManager. onPageSelected puts the selected point's name into the panel
 * title, passing along the hasNext flag that READ resets.
 */
package pl.wm.zamkigotyckie.trails;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.modules.trails.map.TrailMapFragment;
import pl.wm.coreguide.modules.trails.map.TrailPointsMapPagerFragment;
import pl.wm.database.trails_points;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechRecognitionManager;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiTrailsMapFragment extends TrailMapFragment implements SpeechFragment.OnSpeechFragmentListener {

    public static ZamkiTrailsMapFragment newInstance(String title, String subtitle) {
        // Uses -1L as the trail id, so TRAIL_ID is always present in the arguments. Only the
        // four-argument factory sets TRAIL_POINT_ID.
        return newInstance(title, subtitle, -1L);
    }

    public static ZamkiTrailsMapFragment newInstance(String title, String subtitle, long trailId) {
        ZamkiTrailsMapFragment fragment = new ZamkiTrailsMapFragment();

        Bundle args = new Bundle(3);
        args.putString("TrailMapFragment.TITLE", title);
        args.putString("TrailMapFragment.SUBTITLE", subtitle);
        args.putLong("TrailMapFragment.TRAIL_ID", trailId);

        fragment.setArguments(args);
        return fragment;
    }

    public static ZamkiTrailsMapFragment newInstance(String title, String subtitle, long trailId, long trailPointId) {
        ZamkiTrailsMapFragment fragment = new ZamkiTrailsMapFragment();

        Bundle args = new Bundle(4);
        args.putString("TrailMapFragment.TITLE", title);
        args.putString("TrailMapFragment.SUBTITLE", subtitle);
        args.putLong("TrailMapFragment.TRAIL_ID", trailId);
        args.putLong("TrailMapFragment.TRAIL_POINT_ID", trailPointId);

        fragment.setArguments(args);
        return fragment;
    }

    private SpeechFragment speechFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty list of names means the panel offers no item choices, so onAction has nothing
        // to handle and only the four special actions reach this fragment.
        speechFragment = SpeechFragment.newInstance(getTitle(), getString(R.string.speech_what_do), new ArrayList<String>(), Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.READ, SpeechViewSpecialAction.NEXT, SpeechViewSpecialAction.PREVIOUS), false);
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.zamki_fragment_trail_point_map;
    }

    @Override
    public void onPageSelected(int pos, boolean fitBounds) {
        super.onPageSelected(pos, fitBounds);

        // pos is used directly as an index into getTrailPointsList, so the pager pages and the
        // list must be in the same order. For example, title "Castle trail" and point "Gate" give
        // "Castle trail.\nGate".
        List<trails_points> points = getTrailPointsList();
        trails_points point = points.get(pos);

        speechFragment.updateTitle(getTitle() + ".\n" + point.getName(), true, hasNext);
    }

    /**
     * Passed to updateTitle on every page change. READ sets it to false, and nothing shown here
     * sets it to true.
     */
    private boolean hasNext = false;

    @Override
    public void onAction(int index) {

    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        switch (action) {
            case BACK:
                getActivity().onBackPressed();
                break;
            case NEXT:
                speechFragment.updateShortHelp(true);
                // Nothing happens if the pager fragment is absent.
                next();
                break;
            case PREVIOUS:
                speechFragment.updateShortHelp(true);
                previous();
                break;
            case READ:
                hasNext = false;
                speech();
                break;
            default:
        }
    }

    private void next() {
        TrailPointsMapPagerFragment pagerFragment = pagerFragment();
        if (pagerFragment != null) {
            ViewPager mViewPager = pagerFragment.mViewPager;
            int current = mViewPager.getCurrentItem();
            // With 5 pages and the current page at 4, 4 < 4 is false, so NEXT on the last point
            // does nothing. previous likewise stops at page 0.
            if (current < mViewPager.getAdapter().getCount() - 1) {
                mViewPager.setCurrentItem(current + 1);
            }
        }
    }

    private void previous() {
        TrailPointsMapPagerFragment pagerFragment = pagerFragment();
        if (pagerFragment != null) {
            ViewPager mViewPager = pagerFragment.mViewPager;
            int current = mViewPager.getCurrentItem();
            if (current > 0) {
                mViewPager.setCurrentItem(current - 1);
            }
        }
    }

    /**
     * Reads the point on the pager's current page, not the last one passed to onPageSelected, and
     * uses the same index order as onPageSelected.
     */
    private void speech() {
        TrailPointsMapPagerFragment pagerFragment = pagerFragment();
        if (pagerFragment != null) {
            ViewPager mViewPager = pagerFragment.mViewPager;
            int current = mViewPager.getCurrentItem();
            List<trails_points> points = getTrailPointsList();
            trails_points point = points.get(current);

            // Appending the Spanned description and the Html.fromHtml result adds only their
            // characters, so styling is dropped and plain text is spoken.
            StringBuilder builder = new StringBuilder()
                    .append(point.getName()).append("\n")
                    .append(point.getSpannedDescription());
            String imageDesc = point.getImage_description();
            // Only null is skipped. An empty image description still appends ".\n" and the
            // speach_image heading.
            if (imageDesc != null) {
                builder.append(".\n");
                builder.append(getString(R.string.speach_image)).append("\n");
                builder.append(Html.fromHtml(imageDesc));
            }
            String text = builder.toString();
            SpeechRecognitionManager.get().speek(text);
        }
    }

    @Override
    public void onBeforeStart() {

    }
}
