/*
 * Detail pager adapter that sends the text-to-speech init status to the speech subfragment inside
 * each page still held, skipping empty slots, collected pages and pages without that child.
 */
package pl.wm.zamkigotyckie.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.List;

import pl.wm.coreguide.modules.objects.ObjectsPagerAdapter;
import pl.wm.database.objects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.map.details.ObjectsSpeechSubfragment;

public class ZamkiObjectsPagerAdapter extends ObjectsPagerAdapter {

    public ZamkiObjectsPagerAdapter(FragmentManager fragmentManager, List<objects> objectsList) {
        super(fragmentManager, objectsList);
    }

    public void onInit(int status) {
        for (int i = 0; i < mFragmentsArray.size(); i++) {
            WeakReference<Fragment> ref = mFragmentsArray.get(i);
            if (ref != null) {
                Fragment fr = ref.get();
                if (fr != null) {
                    // The cast expects an ObjectsSpeechSubfragment at R.id.fragment_speech;
                    // findFragmentById gives null when none exists.
                    ObjectsSpeechSubfragment speechFragment = (ObjectsSpeechSubfragment) fr.getChildFragmentManager().findFragmentById(R.id.fragment_speech);
                    if (speechFragment != null) {
                        speechFragment.onInit(status);
                    }
                }
            }
        }
    }
}
