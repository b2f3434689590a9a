/*
 * Adds a voice-control panel to the shared trail list screen. onCreate collects the names of the
 * loaded trails in list order and builds a SpeechFragment with them plus a BACK action. bind then
 * attaches that fragment into layout_speech. A spoken choice comes back as an index into that same
 * list and opens the trail as a tap would. Opening a trail shows ZamkiTrailsMapFragment, and
 * coming back to the list restarts listening.
 */
package pl.wm.zamkigotyckie.trails;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.modules.trails.TrailsListFragment;
import pl.wm.database.trails;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiTrailsListFragment extends TrailsListFragment implements SpeechFragment.OnSpeechFragmentListener {

    /**
     * Stores only title and subtitle. The three-argument factory also puts the types array under
     * "TrailsListFragment.TYPE".
     */
    public static ZamkiTrailsListFragment newInstance(String title, String subtitle) {
        ZamkiTrailsListFragment fragment = new ZamkiTrailsListFragment();
        Bundle args = new Bundle(2);
        args.putString("TrailsListFragment.TITLE", title);
        args.putString("TrailsListFragment.SUBTITLE", subtitle);
        fragment.setArguments(args);
        return fragment;
    }

    public static ZamkiTrailsListFragment newInstance(String title, String subtitle, long[] types) {
        ZamkiTrailsListFragment fragment = new ZamkiTrailsListFragment();
        Bundle args = new Bundle(3);
        args.putString("TrailsListFragment.TITLE", title);
        args.putString("TrailsListFragment.SUBTITLE", subtitle);
        args.putLongArray("TrailsListFragment.TYPE", types);
        fragment.setArguments(args);
        return fragment;
    }

    private SpeechFragment speechFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Names are collected in getTrails() order, so choice i in the speech panel maps to
        // getTrails().get(i) in onAction. getTrails must already return the loaded list once
        // super.onCreate has finished.
        ArrayList<String> names = new ArrayList<>();
        for (trails trail : getTrails()) {
            names.add(trail.getName());
        }

        speechFragment = SpeechFragment.newInstance(getTitle(), getString(R.string.speech_what_do), names, Arrays.asList(SpeechViewSpecialAction.BACK), false);
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        // Depends on speechFragment having been created in onCreate, which has to run before bind.
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    protected CoreAdapter<trails, ?> getTrailsAdapter() {
        return new ZamkiTrailsAdapter(getContext(), this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.framgnet_wm_zamki_list;
    }

    @Override
    public void onAction(int index) {
        // The index is mapped back through getTrails(), so it only points to the right trail while
        // the list is unchanged since onCreate.
        onItemClicked(getTrails().get(index));
    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        // BACK is the only special action offered to this panel; it behaves like the system back
        // key.
        switch (action) {
            case BACK:
                getActivity().onBackPressed();
                break;
            default:
        }
    }

    @Override
    public void onBeforeStart() {

    }

    @Override
    protected void showTrailPointFragment(String title, long trailId) {
        // The map is opened for the chosen trail id with a null subtitle and no starting point.
        attachFragment(ZamkiTrailsMapFragment.newInstance(title, null, trailId), "TrailMapFragment", true);
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();

        // Listening restarts every time this screen becomes visible again, for example after
        // returning from the map.
        if (speechFragment != null) {
            speechFragment.start();
        }
    }
}
