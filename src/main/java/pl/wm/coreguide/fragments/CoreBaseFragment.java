package pl.wm.coreguide.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the guide's fragments.
 */
public class CoreBaseFragment extends Fragment {
}
