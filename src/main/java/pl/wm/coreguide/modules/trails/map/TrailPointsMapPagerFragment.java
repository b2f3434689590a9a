/*
 * A child fragment that shows the parent TrailMapFragment's points as swipeable cards.
 * onViewCreated builds a PointsAdapter over the parent's own list, opens at the parent's current
 * position and reports that first page with zoom. Each later page change goes to the parent
 * without zoom. mViewPager is public so that the parent can turn the pager when a marker is
 * tapped.
 */
package pl.wm.coreguide.modules.trails.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.libraries.imageloader.WMImageConfiguration;
import pl.wm.database.trails_points;

/**
 * The cards of a trail's points under the map of its parent TrailMapFragment. Each page change is
 * passed on to the parent.
 */
public class TrailPointsMapPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Set in onCreateView and null until then.
     */
    public ViewPager mViewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trail_points_pager, container, false);
        mViewPager = view.findViewById(R.id.viewPager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fragment must be hosted inside a TrailMapFragment; any other parent fails this
        // cast.
        TrailMapFragment parent = (TrailMapFragment) getParentFragment();
        mViewPager.setAdapter(new PointsAdapter(parent.getTrailPointsList()));
        // false skips the scroll animation.
        mViewPager.setCurrentItem(parent.getCurrentPosition(), false);
        // Added after the first page is set, which is passed on once below with fitBounds.
        mViewPager.addOnPageChangeListener(this);
        // An empty list has no page to report.
        if (!parent.getTrailPointsList().isEmpty()) {
            parent.onPageSelected(mViewPager.getCurrentItem(), true);
        }
    }

    /**
     * The camera keeps its zoom here, so a swipe or a marker tap only recentres on the point.
     */
    @Override
    public void onPageSelected(int position) {
        ((TrailMapFragment) getParentFragment()).onPageSelected(position, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds a new card view for each position rather than recycling one; the ViewPager asks for
     * the pages it needs and destroys the ones it drops.
     */
    private static class PointsAdapter extends PagerAdapter {

        private final List<trails_points> mPoints;

        PointsAdapter(List<trails_points> points) {
            mPoints = points;
        }

        @Override
        public int getCount() {
            return mPoints.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fills the card from the point's name, location and spanned description. The image is
            // loaded by ImageLoader with options from WMImageConfiguration, or the ImageView is
            // hidden when the point has no image.
            trails_points point = mPoints.get(position);
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.page_trail_point, container, false);
            ((TextView) page.findViewById(R.id.name)).setText(point.getName());
            ((TextView) page.findViewById(R.id.location)).setText(point.getLocationToShow());
            ((TextView) page.findViewById(R.id.description)).setText(point.getSpannedDescription());
            ImageView image = page.findViewById(R.id.image);
            if (point.hasImage()) {
                ImageLoader.getInstance().displayImage(point.getImageUrl(), image, WMImageConfiguration.displayImageOptions(R.color.placeholder));
            } else {
                image.setVisibility(View.GONE);
            }
            // The page view itself is the key object returned to the ViewPager, which is why
            // isViewFromObject compares by identity and destroyItem removes it as a View.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
