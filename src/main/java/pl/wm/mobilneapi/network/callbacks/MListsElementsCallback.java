package pl.wm.mobilneapi.network.callbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.wm.database.lists;
import pl.wm.database.lists_elements;
import pl.wm.mobilneapi.network.callbacks.wrapers.MListsElements;

/**
 * Callback of MConnection.getListElements for a list of type getListType(). The elements arrive
 * already saved in the database; when sortResults() is true they are sorted by position before
 * onListReceived.
 */
public abstract class MListsElementsCallback<T extends MListsElements> extends MBaseCallback<T> {

    protected abstract void onListReceived(boolean isSorted, List<lists_elements> elements);

    protected abstract lists.Type getListType();

    protected abstract boolean sortResults();

    @Override
    protected void onMSuccess(T response) {
        List<lists_elements> elements = new ArrayList<>(response.elements);
        boolean sort = sortResults();
        if (sort) {
            Collections.sort(elements, BY_POSITION);
        }
        onListReceived(sort, elements);
    }

    private static final Comparator<lists_elements> BY_POSITION = new Comparator<lists_elements>() {
        @Override
        public int compare(lists_elements lhs, lists_elements rhs) {
            return Integer.compare(valueOf(lhs.getPosition()), valueOf(rhs.getPosition()));
        }

        private int valueOf(Integer position) {
            return position == null ? 0 : position;
        }
    };
}
