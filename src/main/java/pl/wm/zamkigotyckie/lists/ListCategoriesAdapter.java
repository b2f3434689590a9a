/*
 * Shows the categories of one list as RecyclerView rows, each with the category name, an optional
 * image and the number of list elements in that category. The constructor reads the placeholder
 * colour and the category settings map once, and every view holder it creates shares them. Each
 * holder receives the adapter's click listener, finds its views in bind, and makes the row root
 * forward clicks to itself. setupViews then fills the row from the bound item, mItem, and looks up
 * the image URL by category id in the shared settings map.
 */
package pl.wm.zamkigotyckie.lists;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.coreguide.modules.lists.CategorySetting;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.lists_categories;
import pl.wm.mobilneapi.data.MObjects;
import pl.wm.zamkigotyckie.R;

public class ListCategoriesAdapter extends CoreAdapter<lists_categories, ListCategoriesAdapter.CategoryViewHolder> {

    /**
     * Passed to every view holder created in onCreateViewHolder, together with the holder's row,
     * through the CoreViewHolder constructor.
     */
    protected ItemClickListener<lists_categories> mCategoryClickListener;
    /**
     * Resolved once in the constructor through the overridable getPlaceholderId, then reused for
     * every image load.
     */
    private final int mPlaceholderId;
    /**
     * Image settings keyed by category id. It may be null, and getImageUrl treats that the same as
     * having no setting.
     */
    private Map<Long, CategorySetting> mSettingsMap;

    public ListCategoriesAdapter(Context context, ItemClickListener<lists_categories> categoryClickListener) {
        super(context);

        this.mCategoryClickListener = categoryClickListener;
        this.mPlaceholderId = getPlaceholderId();
        this.mSettingsMap = CoreUtils.getCategorySettings();
    }

    /**
     * Colour resource shown in place of a category image while it loads. Subclasses can override
     * this to pick another one.
     */
    protected int getPlaceholderId() {
        return R.color.placeholder;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.row_list_category, parent, false);
        return new CategoryViewHolder(view, mCategoryClickListener);
    }

    public class CategoryViewHolder extends CoreViewHolder<lists_categories> {

        public View rootView;
        public TextView nameTextView;
        public TextView countTextView;
        public ImageView pictureImageView;

        public CategoryViewHolder(View itemView, ItemClickListener<lists_categories> categoryClickListener) {
            super(itemView, categoryClickListener);
        }

        @Override
        protected void bind(View view) {
            rootView = view.findViewById(R.id.parent);
            nameTextView = view.findViewById(R.id.name);
            countTextView = view.findViewById(R.id.count);
            pictureImageView = view.findViewById(R.id.image);

            // Only the view with id parent gets the listener, so taps anywhere on the row reach
            // the holder's onClick.
            rootView.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            nameTextView.setText(mItem.getName());

            String imageUrl = getImageUrl();
            // With no URL the image view is set to GONE, so the row leaves no empty image space. A
            // recycled row that had an image gets it back to VISIBLE in the other branch.
            if (imageUrl != null) {
                ImageLoader.getInstance().displayImage(imageUrl, pictureImageView,
                        WMImageConfiguration.displayImageOptions(mPlaceholderId));
                pictureImageView.setVisibility(View.VISIBLE);
            } else {
                pictureImageView.setVisibility(View.GONE);
            }

            // Queries MObjects on every bind, using this category's list id and category id. For
            // example, three matching elements show as "(3)".
            int count = MObjects.getListElements(mItem.getList_id(), mItem.getId()).size();
            countTextView.setText(String.format("(%d)", count));
        }

        /**
         * Returns null when the settings map is null, when there is no setting for this category
         * id, or when the setting's image is null.
         */
        private String getImageUrl() {
            String imageUrl = null;
            if (mSettingsMap != null) {
                CategorySetting setting = mSettingsMap.get(mItem.getId());
                if (setting != null) {
                    imageUrl = setting.image;
                }
            }
            return imageUrl;
        }
    }
}
