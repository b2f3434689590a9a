package pl.wm.coreguide.modules.objects;

import java.util.ArrayList;
import java.util.List;

import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

/**
 * Static helpers that carry a list of objects through fragment arguments as their ids.
 */
public class ObjectsUtils {

    private ObjectsUtils() {
    }

    public static long[] getObjectsIdsArray(List<objects> list) {
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = list.get(i).getId();
        }
        return ids;
    }

    /**
     * Loads the objects back in the order of the ids. Ids that are no longer in the database are
     * left out.
     */
    public static List<objects> getObjectsList(long[] ids) {
        List<objects> list = new ArrayList<>();
        if (ids != null) {
            for (long id : ids) {
                objects object = MObjects.getObject(id);
                if (object != null)
                    list.add(object);
            }
        }
        return list;
    }
}
