/*
 * Turns event records into list rows built from the row_events layout. Each row shows the event's
 * name, its place if it has one, a readable time and an image fetched through Universal Image
 * Loader. The adapter holds one click listener and one set of image options, and hands both to
 * every holder it creates. Each holder finds its child views in bind and fills them from its
 * current item in setupViews.
 */
package pl.wm.zamkigotyckie.events;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.coreguide.misc.CoreAdapter;
import pl.wm.coreguide.misc.CoreViewHolder;
import pl.wm.database.events;
import pl.wm.zamkigotyckie.R;

public class ZamkiEventAdapter extends CoreAdapter<events,ZamkiEventAdapter.EventViewHolder> {

    private ItemClickListener<events> mItemClickListener;
    private DisplayImageOptions mImageOptions;

    public ZamkiEventAdapter(Context context, ItemClickListener<events> listener) {
        super(context);
        this.mItemClickListener = listener;
        // Built once here and reused for every row's image load, so scrolling does not rebuild the
        // options.
        this.mImageOptions = WMImageConfiguration.instantDisplayImageOptions(R.color.black);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.row_events, parent, false);
        return new EventViewHolder(view, mItemClickListener);
    }

    /**
     * Inner (non-static) class so setupViews can read the adapter's mImageOptions.
     */
    public class EventViewHolder extends CoreViewHolder<events> {

        private TextView eventName;
        private TextView eventPlace;
        private TextView eventTime;
        private ImageView eventImage;
        private View rippleLayout;

        public EventViewHolder(View view, ItemClickListener<events> clickListener) {
            super(view, clickListener);
        }

        @Override
        protected void bind(View view) {
            this.eventName = view.findViewById(R.id.eventName);
            this.eventPlace = view.findViewById(R.id.eventPlace);
            this.eventTime = view.findViewById(R.id.eventTime);
            this.eventImage = view.findViewById(R.id.eventImage);
            this.rippleLayout = view.findViewById(R.id.rippleLayout);
            // Only rippleLayout takes taps, and the holder itself is registered as the click
            // listener. Its base class received the listener in the constructor.
            this.rippleLayout.setOnClickListener(this);
        }

        @Override
        protected void setupViews() {
            // A null place hides the place line. For example, an event with no place shows only
            // its name, time and image.
            String place = mItem.getPlaceToShow();
            if (place != null) {
                this.eventPlace.setText(place);
            }
            // Visibility is set on every bind, not only in the null case, because holders are
            // recycled: a row hidden for one event must show again for the next. Hidden rows keep
            // stale text, which is never seen.
            this.eventPlace.setVisibility(place == null ? View.GONE : View.VISIBLE);

            this.eventName.setText(mItem.getName());
            this.eventTime.setText(mItem.getReadableTime());
            // Runs on every bind, so a recycled row's image view is given the new item's URL.
            ImageLoader.getInstance().displayImage(mItem.getImageUrl(), this.eventImage, mImageOptions);
        }
    }


}
