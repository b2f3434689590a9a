package pl.wm.mobilneapi.ui.controllers.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the small support fragments shown inside another screen (the quest point steps).
 */
public class ContextFragment extends Fragment {
}
