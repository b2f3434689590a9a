/*
 * Supplies a ListView with castle rows taken from one of two lists given at construction, chosen
 * by a boolean flag. getCount, getItem and getItemsList all read that flag, so once toggleCountry
 * flips it and invalidates the data set, the list rebuilds itself from the other list. Rows follow
 * the view holder pattern: getItemView inflates and binds a holder only when no recycled view is
 * passed in, then setupViews refills every field. bind, getHolder and setupViews are protected so
 * a subclass can supply a larger holder and fill extra views.
 */
package pl.wm.zamkigotyckie.castles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.utils.CoreUtils;
import pl.wm.database.area;
import pl.wm.database.objects;
import pl.wm.mobilneapi.UserDatabaseObjects;
import pl.wm.zamkigotyckie.R;

public class ZamkiAdapter extends BaseAdapter {

    /**
     * The constructor replaces these empty initial lists with its arguments, keeping the
     * references rather than copies. A null argument makes getCount throw as soon as that country
     * is shown. ZamkiListFragment reads both fields directly from the same package.
     */
    protected List<objects> mPolishList = new ArrayList<>();
    protected List<objects> mRussianList = new ArrayList<>();

    protected LayoutInflater mInflater;

    /**
     * True means the Polish list is shown, and the adapter starts on it.
     */
    private boolean mShowsPolish = true;

    public ZamkiAdapter(Context context, List<objects> polish, List<objects> russia) {
        mPolishList = polish;
        mRussianList = russia;

        mInflater = LayoutInflater.from(context);
    }

    /**
     * Flips the shown list and notifies observers so the list view asks getCount and getItem
     * again, now against the other list. Anything else that depends on the country must be
     * refreshed by the caller, as ZamkiListFragment.toggle does for the title, placeholder and
     * speech actions.
     */
    public void toggleCountry() {
        mShowsPolish = !mShowsPolish;
        notifyDataSetInvalidated();
    }

    public boolean showsPolish() {
        return mShowsPolish;
    }

    /**
     * Runs once per inflated row, so the findViewById lookups are not repeated on reuse.
     * rippleLayout is looked up but setupViews never uses it.
     */
    protected void bind(ZamkiViewHolder holder, View view) {
        holder.castleName =
                view.findViewById(R.id.castleName);
        holder.castleDistance =
                view.findViewById(R.id.castleDistance);
        holder.castlePlace =
                view.findViewById(R.id.castlePlace);
        holder.castleImage =
                view.findViewById(R.id.castleImage);
        holder.visitedMarker =
                view.findViewById(R.id.visitedMarker);
        holder.rippleLayout =
                view.findViewById(R.id.rippleLayout);
    }

    /**
     * Overridable factory, so a subclass can return a holder subclass that its own bind and
     * setupViews fill.
     */
    protected ZamkiViewHolder getHolder() {
        return new ZamkiViewHolder();
    }

    /**
     * Fills one row. Place text falls back to an empty string when the castle has no area, and the
     * image to an empty one, so a reused row never keeps another castle's place or picture.
     */
    protected void setupViews(ZamkiViewHolder holder, final objects rowObject,
                              final int position) {
        holder.castleName.setText(rowObject.getName());
        holder.castleDistance.setText(CoreUtils.getReadableDistance(rowObject.getDistance()));

        // A castle without a picture passes no address: the loader cancels the reused row's load
        // and shows the empty image.
        ImageLoader
                .getInstance()
                .displayImage(rowObject.hasImage() ? rowObject.getImageUrl() : null, holder.castleImage,
                        WMImageConfiguration.instantDisplayImageOptions(R.color.transparent));

        area area = rowObject.getArea();
        holder.castlePlace.setText(area != null ? area.getName() : "");

        // The visited marker comes from the user's favourites, keyed by the table name "objects"
        // and the castle's id. GONE also removes the marker's space from the row.
        boolean visited = UserDatabaseObjects.isFavourite("objects", rowObject.getId());
        holder.visitedMarker.setVisibility(visited ? View.VISIBLE : View.GONE);
    }

    /**
     * A recycled row already carries its holder as the tag, so only new rows are inflated and
     * bound. Every row is filled again afterwards.
     */
    private View getItemView(int position, View convertView, ViewGroup parent) {
        ZamkiViewHolder holder;
        if (convertView == null) {
            holder = getHolder();

            // Because no parent is passed, the layout parameters of the row_castle root are not
            // applied.
            convertView = mInflater.inflate(R.layout.row_castle, null);

            bind(holder, convertView);

            convertView.setTag(holder);
        } else {
            holder = (ZamkiViewHolder) convertView.getTag();
        }
        // Always refills, so a reused row shows the castle at its new position.
        setupViews(holder, getItem(position), position);

        return convertView;
    }

    // *********************************************************************************************
    // *** Normal getters for adapter **************************************************************
    // *********************************************************************************************

    @Override
    public int getCount() {
        // Follows the flag. With 12 Polish and 5 Russian castles, this returns 12, and after one
        // toggle it returns 5.
        return mShowsPolish ? mPolishList.size() : mRussianList.size();
    }

    @Override
    public objects getItem(int position) {
        return mShowsPolish ? mPolishList.get(position) : mRussianList.get(position);
    }

    public List<objects> getItemsList() {
        return mShowsPolish ? mPolishList : mRussianList;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the castle's database id, so the id given to click listeners is that id
        // rather than the position.
        return getItem(position).getId();
    }

    @Override
    public int getViewTypeCount() {
        // With a single row type, any recycled row can be reused for any position.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    // *********************************************************************************************
    // *** ViewHolder ******************************************************************************
    // *********************************************************************************************

    public static class ZamkiViewHolder {
        protected TextView castleName;
        protected TextView castleDistance;

        protected ImageView castleImage;
        protected TextView castlePlace;
        protected View visitedMarker;

        protected View rippleLayout;
    }
}
