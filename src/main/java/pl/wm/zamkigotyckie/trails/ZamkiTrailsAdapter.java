/*
 * Shows trail records as list rows: name, a type/length label, the trail colour and an optional
 * picture. onCreateViewHolder inflates row_trail and hands the adapter's click listener to each
 * TrailViewHolder. Within a holder, bind stores the view references and setupViews fills them from
 * mItem, so bind must have run before setupViews. The placeholder resource is read once in the
 * constructor through an overridable getter and shared by every holder for image loading.
 */
package pl.wm.zamkigotyckie.trails;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.database.trails;
import pl.wm.zamkigotyckie.R;

public class ZamkiTrailsAdapter extends CoreAdapter<trails, ZamkiTrailsAdapter.TrailViewHolder> {

    protected ItemClickListener<trails> mTrailClickListener;
    private final int placeholderId;

    public ZamkiTrailsAdapter(Context context, ItemClickListener<trails> trailClickListener) {
        super(context);
        this.mTrailClickListener = trailClickListener;
        // getPlaceholderId is called from the constructor, so an override in a subclass runs
        // before that subclass's own fields are initialised and must not read them.
        placeholderId = getPlaceholderId();
    }

    protected int getPlaceholderId() {
        return R.color.placeholder;
    }

    /**
     * Joins the trail type name and length. For example, "Walking" and "12 km" give "Walking (12
     * km)"; if only one is non-empty, that one is returned alone; if both are empty, the result is
     * "-". isEmpty is called directly on both values, so the trail must have a type and neither
     * string may be null.
     */
    private String getTypeSpan(trails trail) {
        String typeName = trail.getTrails_type().getName();
        String length = trail.getLength();

        String typeSpan = "-";

        if (!typeName.isEmpty() && !length.isEmpty()) {
            typeSpan = typeName + " (" + length + ")";
        } else if (!typeName.isEmpty()) {
            typeSpan = typeName;
        } else if (!length.isEmpty()) {
            typeSpan = length;
        }
        return typeSpan;
    }

    @Override
    public TrailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_trail, parent, false);
        return new TrailViewHolder(view, mTrailClickListener);
    }

    public class TrailViewHolder extends CoreViewHolder<trails> {

        public ImageView colorView;
        public TextView nameTextView;
        public TextView typeTextView;
        public View rootView;
        public ImageView pictureImageView;

        public TrailViewHolder(View itemView, ItemClickListener<trails> itemClickListener) {
            super(itemView, itemClickListener);
        }

        @Override
        protected void bind(View itemView) {
            rootView = itemView.findViewById(R.id.parent);
            nameTextView = itemView.findViewById(R.id.name);
            colorView = itemView.findViewById(R.id.color);
            typeTextView = itemView.findViewById(R.id.type);
            pictureImageView = itemView.findViewById(R.id.image);

            // Only the row's parent container gets a click listener, with the holder itself acting
            // as the View.OnClickListener.
            rootView.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            if (mItem.hasImage()) {
                ImageLoader.getInstance().displayImage(mItem.getImageUrl(600), pictureImageView, WMImageConfiguration.displayImageOptions(placeholderId));
                pictureImageView.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so rows without a picture collapse instead of
                // keeping an empty image area.
                pictureImageView.setVisibility(View.GONE);
            }

            nameTextView.setText(mItem.getName());
            typeTextView.setText(getTypeSpan(mItem));
            // Trail colour is shown both as background and as a tint of the icon
            colorView.setBackgroundColor(mItem.getColorInt());
            // mutate() gives this ImageView its own drawable state, so tinting one row's icon does
            // not recolour the same drawable in other rows. SRC_IN keeps the icon's shape and
            // fills it with the trail colour.
            Drawable drawable = colorView.getDrawable().mutate();
            drawable.setColorFilter(mItem.getColorInt(), PorterDuff.Mode.SRC_IN);
        }
    }
}
