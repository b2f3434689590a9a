/*
 * Inflates every row from the layout given at construction. Each holder finds its name,
 * description and picture views once and makes the whole row clickable. A click passes the row's
 * element to the listener. setData also keeps the list, so the screen can later read the shown
 * elements in their order, for example to page through them.
 */
package pl.wm.coreguide.modules.lists.adapters;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.database.lists_elements;

/**
 * Shows list elements in the row layout chosen by ListAdapterFactory. A layout may leave out the
 * description.
 */
public class ListElementsAdapter extends CoreAdapter<lists_elements, ListElementsAdapter.ElementViewHolder> {

    private final int mLayoutRes;
    /**
     * Starts empty, so getListsElements returns an empty list before the first setData.
     */
    private List<lists_elements> mListsElements = new ArrayList<>();

    public ListElementsAdapter(Context context, ItemClickListener<lists_elements> listener, @LayoutRes int layoutRes) {
        super(context, listener);
        this.mLayoutRes = layoutRes;
    }

    @Override
    public void setData(List<lists_elements> data) {
        // The list is stored as given, the same reference that the base class shows.
        mListsElements = data;
        super.setData(data);
    }

    /**
     * The elements currently shown, in their order.
     */
    public List<lists_elements> getListsElements() {
        return mListsElements;
    }

    @Override
    public ElementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the one layout; viewType is not used.
        View view = mInflater.inflate(mLayoutRes, parent, false);
        return new ElementViewHolder(view, mListener);
    }

    public class ElementViewHolder extends CoreViewHolder<lists_elements> {

        public TextView nameTextView;
        public TextView descriptionTextView;
        public ImageView pictureImageView;

        public ElementViewHolder(View itemView, ItemClickListener<lists_elements> listener) {
            super(itemView, listener);
        }

        @Override
        protected void bind(View view) {
            nameTextView = view.findViewById(R.id.name);
            descriptionTextView = view.findViewById(R.id.description);
            pictureImageView = view.findViewById(R.id.image);

            // A click anywhere on the row reaches CoreViewHolder.onClick, which passes mItem to
            // the listener.
            view.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            nameTextView.setText(mItem.getName());
            // findViewById returns null when the row layout has no description view, so that view
            // is skipped.
            if (descriptionTextView != null) {
                String description = mItem.getDescription();
                // The HTML is reduced to plain text and trimmed. For example, "<p> Hi </p>" shows
                // as "Hi", without the surrounding spaces or the line breaks that the paragraph
                // adds.
                descriptionTextView.setText(description == null ? "" : Html.fromHtml(description).toString().trim());
            }
            // Holders are recycled, so both branches set the visibility.
            if (mItem.hasImage()) {
                ImageLoader.getInstance().displayImage(mItem.getImageUrl(), pictureImageView);
                pictureImageView.setVisibility(View.VISIBLE);
            } else {
                pictureImageView.setVisibility(View.GONE);
            }
        }
    }
}
