package pl.wm.coreguide.modules.objects;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.modules.objects.details.ObjectDetailsBaseFragment;
import pl.wm.database.objects;

/**
 * One ObjectDetailsBaseFragment page per object. The live pages are kept weakly by position in
 * mFragmentsArray (a slot is null until its page is created and again once it is destroyed), so
 * getItem hands back the page that is shown rather than a fresh one.
 */
public class ObjectsPagerAdapter extends FragmentStatePagerAdapter {

    protected List<objects> mObjectsList;
    protected List<WeakReference<Fragment>> mFragmentsArray;

    public ObjectsPagerAdapter(FragmentManager fragmentManager, List<objects> objectsList) {
        super(fragmentManager);
        mObjectsList = objectsList;
        mFragmentsArray = new ArrayList<>();
        for (int i = 0; i < objectsList.size(); i++) {
            mFragmentsArray.add(null);
        }
    }

    @Override
    public Fragment getItem(int position) {
        WeakReference<Fragment> ref = mFragmentsArray.get(position);
        if (ref != null && ref.get() != null)
            return ref.get();
        return ObjectDetailsBaseFragment.newInstance(getItemAt(position).getId());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragmentsArray.set(position, new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mFragmentsArray.set(position, null);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return mObjectsList.size();
    }

    public objects getItemAt(int position) {
        return mObjectsList.get(position);
    }
}
