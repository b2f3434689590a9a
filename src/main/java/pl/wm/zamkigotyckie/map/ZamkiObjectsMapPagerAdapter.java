/*
 * Map pager adapter that passes the text-to-speech init status on to the speech subfragment of
 * each page that is still alive, so speech controls learn when the engine is ready.
 */
package pl.wm.zamkigotyckie.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.List;

import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.modules.objects.map.ObjectsMapPagerAdapter;
import pl.wm.database.objects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.map.details.ObjectsSpeechSubfragment;

public class ZamkiObjectsMapPagerAdapter extends ObjectsMapPagerAdapter {

    public ZamkiObjectsMapPagerAdapter(FragmentManager fragmentManager, List<objects> objectslist, MapDragTopListener dragListener) {
        super(fragmentManager, objectslist, dragListener);
    }

    public void onInit(int status) {
        for (int i = 0; i < mFragmentsArray.size(); i++) {
            WeakReference<Fragment> ref = mFragmentsArray.get(i);
            // Slots may be null, and pages the garbage collector has taken yield null from get();
            // both are skipped.
            if (ref != null) {
                Fragment fr = ref.get();
                if (fr != null) {
                    // The cast assumes the child at R.id.fragment_speech is an
                    // ObjectsSpeechSubfragment; pages without one return null and are skipped.
                    ObjectsSpeechSubfragment speechFragment = (ObjectsSpeechSubfragment) fr.getChildFragmentManager().findFragmentById(R.id.fragment_speech);
                    if (speechFragment != null) {
                        speechFragment.onInit(status);
                    }
                }
            }
        }
    }
}
