/*
 * Map pager fragment that owns a SpeechManager for its pages and stops speech on page change, on
 * onStop and before navigating away. Text-to-speech init results come back through onInit and are
 * passed to the adapter, which forwards them to every live page.
 */
package pl.wm.zamkigotyckie.map;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import pl.wm.coreguide.modules.objects.map.ObjectsMapPagerAdapter;
import pl.wm.coreguide.modules.objects.map.ObjectsMapPagerFragment;
import pl.wm.coreguide.utils.audio.AudioFragment;
import pl.wm.zamkigotyckie.speech.SpeechManager;
import pl.wm.zamkigotyckie.speech.SpeechProvider;

public class ZamkiObjectsMapPagerFragment extends ObjectsMapPagerFragment implements TextToSpeech.OnInitListener, SpeechProvider, AudioFragment {

    private SpeechManager mSpeechManager;

    public static ZamkiObjectsMapPagerFragment newInstance() {
        return new ZamkiObjectsMapPagerFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes itself, an OnInitListener and SpeechProvider, so the init status comes back
        // through onInit.
        mSpeechManager = SpeechManager.get(getContext(), this);
    }

    /**
     * The cast relies on mObjectsAdapter being the ZamkiObjectsMapPagerAdapter that getAdapter
     * builds.
     */
    @Override
    public void onInit(int status) {
        ((ZamkiObjectsMapPagerAdapter) mObjectsAdapter).onInit(status);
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
    protected void attachFragment(Fragment fragment, String fragmentTag, boolean addToBackStack) {
        stopAudio();

        super.attachFragment(fragment, fragmentTag, addToBackStack);
    }

    @Override
    public void stopAudio() {
        // Speech is stopped only while it is playing.
        if (mSpeechManager.isSpeaking()) {
            mSpeechManager.stop();
        }
    }

    @Override
    protected ObjectsMapPagerAdapter getAdapter() {
        return new ZamkiObjectsMapPagerAdapter(getChildFragmentManager(), mMapSource.getObjectsList(), mDragTopListener);
    }

    @Override
    public SpeechManager getSpeechManager() {
        return mSpeechManager;
    }
}
