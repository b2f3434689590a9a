/*
 * Shows the castle list for one country at a time and opens a pager on a chosen castle; the
 * country can be switched from a toolbar button or by voice. onCreate loads both country lists
 * from ZObjects into one ZamkiAdapter, sets the title, and builds a SpeechFragment whose actions
 * are the shown castles' names in list order. onCreateView then attaches that speech fragment and
 * the adapter to the inflated layout. toggle is reached from the menu or from the CHANGE_CASTLES
 * and CHANGE_QUESTS speech actions; it flips the adapter, then refreshes the title, placeholder,
 * toolbar and speech in that order. A speech action's index is used as a list position, which
 * holds because both come from the same list in the same order.
 */
package pl.wm.zamkigotyckie.castles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.coreguide.misc.CoreFont;
import pl.wm.coreguide.utils.AnalyticsUtils;
import pl.wm.coreguide.utils.ToolbarUtils;
import pl.wm.database.objects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.data.ZObjects;
import pl.wm.zamkigotyckie.map.ZamkiObjectsPagerFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

public class ZamkiListFragment extends DrawerBaseFragment
        implements AdapterView.OnItemClickListener, SpeechFragment.OnSpeechFragmentListener {

    public static final String TAG = "ZamkiListFragment";

    protected ListView mListView;
    private TextView mPlaceholderTextView;

    /**
     * Created in onCreate, so it survives when the view is recreated, and it keeps the chosen
     * country.
     */
    private ZamkiAdapter mAdapter;
    private String mTitle;

    /**
     * Replaced with a new instance on every toggle so that its actions match the shown list.
     */
    private SpeechFragment speechFragment;

    // *********************************************************************************************
    // *** Create Instance **************************************************************************
    // *********************************************************************************************

    public static ZamkiListFragment newInstance() {
        return new ZamkiListFragment();
    }

    // *********************************************************************************************
    // *** Fragment Lifecycle **********************************************************************
    // *********************************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both lists are queried once, sorted by distance from the location known at this moment.
        // Toggling only switches between them and never reloads them.
        mAdapter = new ZamkiAdapter(
                getContext(),
                ZObjects.getPolandObjects(),
                ZObjects.getRussiaObjects());

        // Must be set before updateSpeech, which passes getTitle() to the speech fragment.
        mTitle = getString(mAdapter.showsPolish() ?
                R.string.toolbar_castles_polish :
                R.string.toolbar_castles_russian);

        setHasOptionsMenu(true);

        AnalyticsUtils.sendEvent(getActivity(), "listelement_list_open");

        // Here there is no view yet and no earlier speech fragment, so this only builds the
        // fragment. bind attaches it once onCreateView runs.
        updateSpeech();
    }

    @Override
    public void onBackOnScreen() {
        super.onBackOnScreen();

        // Restarts speech recognition on the current speech fragment when the screen comes back.
        if (speechFragment != null)
            speechFragment.start();
    }

    /**
     * Action names are the shown castles' names, in adapter order. With the list [A, B, C],
     * recognising "B" gives action 1, and onAction(1) opens B through click(1). The order must
     * therefore match the adapter's current list.
     */
    private void updateSpeech() {
        ArrayList<String> actions = new ArrayList<>();

        List<objects> list = mAdapter.showsPolish() ? mAdapter.mPolishList :
                mAdapter.mRussianList;
        for (objects o : list) {
            actions.add(o.getName());
        }

        // Only a replacement needs attaching here. The first fragment is built before the view
        // exists and is attached in bind.
        boolean attach = speechFragment != null;
        speechFragment = SpeechFragment.newInstance(
                getTitle(),
                getString(R.string.speech_what_do),
                actions,
                Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.CHANGE_CASTLES),
                false);

        // Puts the new fragment into layout_speech of the live view. Without a view, nothing is
        // attached until bind runs.
        if (getView() != null && attach)
            SpeechViewAttacher.attach(
                    getView().findViewById(R.id.layout_speech),
                    speechFragment,
                    getChildFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_zamki_list, container, false);

        bind(view);
        setupViews();

        return view;
    }

    private void bind(View view) {
        mListView = view.findViewById(R.id.list);
        mPlaceholderTextView = view.findViewById(R.id.placeholder);

        // Attaches whichever speech fragment is current, so a recreated view gets the one that
        // matches the chosen country.
        SpeechViewAttacher.attach(
                view.findViewById(R.id.layout_speech),
                speechFragment,
                getChildFragmentManager());
    }

    private void setupViews() {
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // Shows the placeholder text instead of an empty list when the current country has no
        // castles.
        refreshPlaceholder();
    }

    private void refreshPlaceholder() {
        showPlaceholder(mAdapter.getCount() == 0);
    }

    private void showPlaceholder(boolean show) {
        // Guards against calls made before onCreateView bound the view, or a layout without the
        // placeholder.
        if (mPlaceholderTextView != null) {
            mPlaceholderTextView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // *********************************************************************************************
    // *** About clicking on menu  *****************************************************************
    // *********************************************************************************************

    private static final int TOOLBAR_COUNTRY_SWITCH = 562;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only the country toggle plus whatever the superclass adds, so
        // repeated menu creation does not duplicate the item.
        menu.clear();

        ToolbarUtils.addMenu(
                menu,
                getContext(),
                TOOLBAR_COUNTRY_SWITCH,
                R.string.toolbar_action_castles_toggle,
                CoreFont.Icon.sod_toggle
        );

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // Matches the id passed to ToolbarUtils.addMenu in onCreateOptionsMenu.
        if (item.getItemId() == TOOLBAR_COUNTRY_SWITCH) {
            toggle();

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * The adapter must flip first, because the title, placeholder and speech actions all read
     * showsPolish or getCount. mTitle is updated before setToolbarTitle so the toolbar shows the
     * new country.
     */
    private void toggle() {
        mAdapter.toggleCountry();

        mTitle = getString(mAdapter.showsPolish() ?
                R.string.toolbar_castles_polish :
                R.string.toolbar_castles_russian);
        refreshPlaceholder();
        setToolbarTitle();

        updateSpeech();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // *********************************************************************************************
    // ** Open pager **
    // *********************************************************************************************

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        click(position);
    }

    /**
     * Opens the object pager on the chosen castle. It passes the castle's database id and the
     * whole shown list, so paging stays within the same country.
     */
    private void click(int position) {
        if (mAdapter.getItem(position) != null)
            attachFragment(
                    ZamkiObjectsPagerFragment.newInstance(mAdapter.getItem(position).getId(),
                            mAdapter.getItemsList()),
                    "ObjectsPagerFragment", true);
    }

    // *********************************************************************************************
    // ** Drawer methods **
    // *********************************************************************************************

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.ARROW;
    }

    @Override
    public String getTitle() {
        // Null until onCreate sets it, and changed by each toggle.
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    // *********************************************************************************************
    // ** Speech **
    // *********************************************************************************************

    @Override
    public void onBeforeStart() {

    }

    @Override
    public void onAction(int action) {
        // The recognised action's index is used directly as the list position.
        click(action);
    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        // Both change actions toggle the country, and BACK behaves like the device back button.
        // Any other special action is ignored.
        switch (action) {
            case BACK:
                getActivity().onBackPressed();
                break;

            case CHANGE_CASTLES:
            case CHANGE_QUESTS:
                toggle();
                break;
        }
    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }
}
