package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.database.lists;
import pl.wm.database.lists_elements;

public class ListAdapterFactory {

    /**
     * Gallery lists show their elements as pictures with a caption; the other types as rows with
     * a name, a description and an optional picture.
     */
    public static ListElementsAdapter createAdapter(Context context, lists list, ItemClickListener<lists_elements> listener) {
        int layoutRes = list.isGalleryType() ? R.layout.row_list_gallery : R.layout.row_list_element;
        return new ListElementsAdapter(context, listener, layoutRes);
    }
}
