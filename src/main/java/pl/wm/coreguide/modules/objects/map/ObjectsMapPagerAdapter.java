package pl.wm.coreguide.modules.objects.map;

import android.support.v4.app.FragmentManager;

import java.util.List;

import pl.wm.coreguide.interfaces.MapDragTopListener;
import pl.wm.coreguide.modules.objects.ObjectsPagerAdapter;
import pl.wm.database.objects;

/**
 * The pages under the map: one object page per shown object, kept like those of the objects pager.
 */
public class ObjectsMapPagerAdapter extends ObjectsPagerAdapter {

    protected MapDragTopListener mDragTopListener;

    public ObjectsMapPagerAdapter(FragmentManager fragmentManager, List<objects> objectsList, MapDragTopListener dragListener) {
        super(fragmentManager, objectsList);
        mDragTopListener = dragListener;
    }
}
