/*
 * newInstance stores only the object id; onCreate loads the object from MObjects, and onCreateView
 * inflates fragment_object_details, after which bind finds the views and setupViews fills them
 * from mObject. Because inflation runs after onCreate, a child declared in the layout that calls
 * getObject while it is created already gets the loaded object. Whether the page reacts to taps is
 * settled in bind, by the parent fragment at that moment.
 */
package pl.wm.coreguide.modules.objects.details;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import pl.wm.coreguide.R;
import pl.wm.coreguide.interfaces.ItemClickListener;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.database.area;
import pl.wm.database.objects;
import pl.wm.mobilneapi.data.MObjects;

/**
 * One object's page: image, name, place and description. Its layout declares the speech
 * subfragment under id fragment_speech, which reads getObject() in its own onCreate. A parent that
 * listens for item clicks (the map pager) gets the object when the page is tapped.
 */
public class ObjectDetailsBaseFragment extends Fragment {

    public static final String TAG = "ObjectDetailsBaseFragment";
    public static final String OBJECT_ID = TAG + ".OBJECT_ID";

    protected objects mObject;

    protected ImageView mImageView;
    protected TextView mNameTextView;
    protected TextView mPlaceTextView;
    protected TextView mDescriptionTextView;

    public static ObjectDetailsBaseFragment newInstance(long objectId) {
        ObjectDetailsBaseFragment fragment = new ObjectDetailsBaseFragment();
        Bundle args = new Bundle(1);
        args.putLong(OBJECT_ID, objectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An id missing from the arguments reads as -1; the loaded mObject is what setupViews and
        // getObject use.
        mObject = MObjects.getObject(getArguments().getLong(OBJECT_ID, -1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_object_details, container, false);
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view) {
        mImageView = view.findViewById(R.id.image);
        mNameTextView = view.findViewById(R.id.name);
        mPlaceTextView = view.findViewById(R.id.place);
        mDescriptionTextView = view.findViewById(R.id.description);

        // The check runs when the view is bound: under a parent that is not an ItemClickListener,
        // no click listener is set on the page.
        if (getParentFragment() instanceof ItemClickListener) {
            // The cast to ItemClickListener<objects> is unchecked because the type argument is
            // erased at runtime; the parent is looked up again on each tap.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    ((ItemClickListener<objects>) getParentFragment()).onItemClicked(mObject);
                }
            });
        }
    }

    protected void setupViews() {
        // Without an image the view is hidden so it takes no space; with one, ImageLoader loads
        // the URL using display options that WMImageConfiguration builds from R.color.placeholder.
        if (mObject.hasImage()) {
            mImageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(mObject.getImageUrl(), mImageView,
                    WMImageConfiguration.displayImageOptions(R.color.placeholder));
        } else {
            mImageView.setVisibility(View.GONE);
        }

        mNameTextView.setText(mObject.getName());

        area area = mObject.getArea();
        // A missing area leaves the place empty rather than null.
        mPlaceTextView.setText(area != null ? area.getName() : "");

        mDescriptionTextView.setText(mObject.getSpannedDescription(false));
    }

    public objects getObject() {
        return mObject;
    }
}
