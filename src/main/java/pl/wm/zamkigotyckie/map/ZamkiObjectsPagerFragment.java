/*
 * Adds voice control to the swipeable pager of map objects. onCreate gets the shared SpeechManager
 * and builds a SpeechFragment, and bind places that fragment's view in the layout. The speech
 * fragment then reports voice or button actions back through onSpecialAction. Those actions leave
 * the screen, move one page in either direction, or toggle reading aloud for the page on screen.
 * Child pages reach the SpeechManager through getSpeechManager. TextToSpeech initialisation
 * results are passed on to the pager adapter.
 */
package pl.wm.zamkigotyckie.map;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.wm.coreguide.modules.objects.ObjectsPagerAdapter;
import pl.wm.coreguide.modules.objects.ObjectsPagerFragment;
import pl.wm.coreguide.modules.objects.ObjectsUtils;
import pl.wm.coreguide.utils.audio.AudioFragment;
import pl.wm.database.objects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.map.details.ObjectsSpeechSubfragment;
import pl.wm.zamkigotyckie.speech.SpeechManager;
import pl.wm.zamkigotyckie.speech.SpeechProvider;
import pl.wm.zamkigotyckie.speechrecognition.SpeechFragment;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewAttacher;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewMode;
import pl.wm.zamkigotyckie.speechrecognition.SpeechViewSpecialAction;

/**
 * Acts as the TextToSpeech init listener, the speech provider for child pages and the listener for
 * the speech fragment's actions.
 */
public class ZamkiObjectsPagerFragment extends ObjectsPagerFragment implements TextToSpeech.OnInitListener,
        SpeechProvider, AudioFragment, SpeechFragment.OnSpeechFragmentListener {

    private SpeechFragment speechFragment;
    private SpeechManager mSpeechManager;

    /**
     * Puts into the arguments the selected object's id and the ids of the whole list, not the
     * objects themselves, so the Bundle is sized for two entries.
     */
    public static ZamkiObjectsPagerFragment newInstance(long objectId, List<objects> objects) {
        ZamkiObjectsPagerFragment fragment = new ZamkiObjectsPagerFragment();
        Bundle args = new Bundle(2);
        args.putLong("ObjectsPagerFragment.OBJECT", objectId);
        args.putLongArray("ObjectsPagerFragment.OBJECTS_IDS", ObjectsUtils.getObjectsIdsArray(objects));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this fragment as the init listener, so TextToSpeech start-up results arrive in
        // onInit below.
        mSpeechManager = SpeechManager.get(getContext(), this);

        // Reads mObject directly after super.onCreate, so the base class must have loaded the
        // selected object by this point. The speech fragment starts with no plain commands and
        // with four special actions: back, read, previous and next.
        speechFragment = SpeechFragment.newInstance(mObject.getName(), getString(R.string.speech_what_do), new ArrayList<String>(),
                Arrays.asList(SpeechViewSpecialAction.BACK, SpeechViewSpecialAction.READ, SpeechViewSpecialAction.PREVIOUS, SpeechViewSpecialAction.NEXT), false);
    }

    @Override
    public void setToolbarTitle() {
        super.setToolbarTitle();
        // Keeps the speech panel's title the same as the toolbar's. This needs onCreate to have
        // built speechFragment first.
        speechFragment.updateTitle(getTitle());
    }

    /**
     * Moves one page forward unless already on the last one. With 5 pages, item 2 becomes 3, but
     * item 4 stays where it is.
     */
    private void next() {
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem < mViewPager.getAdapter().getCount() - 1) {
            mViewPager.setCurrentItem(currentItem + 1);
        }
    }

    /**
     * Moves one page back and does nothing on the first page.
     */
    private void previous() {
        int currentItem = mViewPager.getCurrentItem();
        if (currentItem > 0) {
            mViewPager.setCurrentItem(currentItem - 1);
        }
    }

    /**
     * Toggles reading aloud for the current page. It finds that page's speech subfragment by
     * container id and clicks it. The subfragment's onClick ignores its view, so null is enough.
     */
    private void speech() {
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = mObjectsAdapter.getItem(currentItem);
        ObjectsSpeechSubfragment subfragment = (ObjectsSpeechSubfragment)
                fragment.getChildFragmentManager().findFragmentById(R.id.fragment_speech);
        subfragment.onClick(null);
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        // Places the speech panel inside layout_speech using this fragment's child manager.
        SpeechViewAttacher.attach(view.findViewById(R.id.layout_speech), speechFragment, getChildFragmentManager());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_zamki_pager;
    }

    @Override
    public void stopAudio() {
    }

    @Override
    public void onInit(int status) {
        ((ZamkiObjectsPagerAdapter) mObjectsAdapter).onInit(status);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        stopAudio();
    }

    @Override
    public void onStop() {
        stopAudio();
        super.onStop();
    }

    @Override
    protected void attachFragment(Fragment fragment, String tag, boolean addToBackStack) {
        stopAudio();
        super.attachFragment(fragment, tag, addToBackStack);
    }

    @Override
    protected void showMapFragment() {
        // Opens the map for the object on the current page, not the one first passed to
        // newInstance, with no subtitle. The call goes through the attachFragment override above.
        objects o = mObjectsAdapter.getItemAt(mViewPager.getCurrentItem());
        Fragment fragment = ZamkiSingleObjectMapFragment.newInstance(o.getName(), null, o.getId());
        attachFragment(fragment, "ObjectMapFragment", true);
    }

    @Override
    protected ObjectsPagerAdapter createObjectsAdapter() {
        // onInit casts the adapter to ZamkiObjectsPagerAdapter, so this must keep returning that
        // type.
        return new ZamkiObjectsPagerAdapter(getChildFragmentManager(), mObjectsList);
    }

    @Override
    public SpeechManager getSpeechManager() {
        return mSpeechManager;
    }

    @Override
    public void onAction(int index) {
        // do nothing
    }

    @Override
    public void onSpecialAction(SpeechViewSpecialAction action) {
        // Actions other than these four are ignored.
        switch (action) {
            case BACK:
                getActivity().onBackPressed();
                break;
            case NEXT:
                // Refreshes the short help before paging, for both next and previous.
                speechFragment.updateShortHelp(true);
                next();
                break;
            case PREVIOUS:
                speechFragment.updateShortHelp(true);
                previous();
                break;
            case READ:
                speech();
                break;
        }
    }

    @Override
    public void onModeChanged(SpeechViewMode mode) {

    }

    @Override
    public void onBeforeStart() {

    }
}
