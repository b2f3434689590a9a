package pl.wm.coreguide.modules.lists;

import java.util.List;

import pl.wm.database.lists_elements;

public class ListsUtils {

    /**
     * The ids of the elements in list order, for example elements 4, 2 give [4, 2].
     */
    public static long[] getListElementsIdsArray(List<lists_elements> elements) {
        long[] ids = new long[elements.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = elements.get(i).getId();
        }
        return ids;
    }
}
