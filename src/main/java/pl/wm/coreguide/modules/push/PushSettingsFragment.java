/*
 * Shows two switches for notification sound and vibration. setupViews checks them from the stored
 * SettingsPreferences values, and each tap writes the new state back. The title and subtitle come
 * from the arguments under TITLE and SUBTITLE; without arguments both stay null.
 */
package pl.wm.coreguide.modules.push;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.wm.coreguide.R;
import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.fragments.DrawerBaseFragment;

/**
 * The notification switches (sound, vibration), kept in SettingsPreferences, which gives them to
 * notifications through getNotificationDefaults. Subclasses give the layout, with soundSwitch and
 * vibrationSwitch.
 */
public abstract class PushSettingsFragment extends DrawerBaseFragment {

    public static final String TAG = "PushSettingsFragment";
    /**
     * Argument keys are prefixed with TAG, e.g. "PushSettingsFragment.TITLE".
     */
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";

    protected SwitchCompat mSoundSwitch;
    protected SwitchCompat mVibrationSwitch;

    private String mTitle;
    private String mSubtitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key yields null here rather than an empty string.
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Bound before setupViews, which needs both switches to have been found.
        bind(view);
        setupViews();
        return view;
    }

    protected void bind(View view) {
        mSoundSwitch = view.findViewById(R.id.soundSwitch);
        mVibrationSwitch = view.findViewById(R.id.vibrationSwitch);

        // Click listeners, so that only the user's taps are stored, not setChecked in setupViews.
        mSoundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A switch toggles before its click listener runs, so isChecked already gives the
                // new state the user chose.
                SettingsPreferences.getInstance().setSoundEnabled(mSoundSwitch.isChecked());
            }
        });
        mVibrationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsPreferences.getInstance().setVibrationEnabled(mVibrationSwitch.isChecked());
            }
        });
    }

    protected void setupViews() {
        // Each time the view is built again, e.g. on return from the back stack, the stored values
        // are read anew, so the switches show what was last saved.
        mSoundSwitch.setChecked(SettingsPreferences.getInstance().isSoundEnabled());
        mVibrationSwitch.setChecked(SettingsPreferences.getInstance().isVibrationEnabled());
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSubtitle() {
        return mSubtitle;
    }
}
