/*
 * Adds an assistant on/off switch to the push settings screen and stores its state in
 * SettingsPreferences under ASYSTENT_KEY. bind finds the switch and wires its click handler.
 * setupViews loads the stored value into the switch. Each click writes the switch's new checked
 * state back. SpeechFragment reads the same key to decide whether its panel is shown and whether
 * speech starts.
 */
package pl.wm.zamkigotyckie.settings;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import pl.wm.coreguide.data.SettingsPreferences;
import pl.wm.coreguide.modules.push.PushSettingsFragment;
import pl.wm.zamkigotyckie.R;

public class ZamkiPushSettingsFragment extends PushSettingsFragment {

    /**
     * Push asystent enabled key
     */
    public static final String ASYSTENT_KEY = "ZamkiPushSettingsFragment.ASYSTENT.KEY";

    protected SwitchCompat asystentSwitch;

    public static ZamkiPushSettingsFragment newInstance(final String title, final String subtitle) {

        ZamkiPushSettingsFragment fragment = new ZamkiPushSettingsFragment();

        Bundle args = new Bundle(2);
        args.putString("PushSettingsFragment.TITLE", title);
        args.putString("PushSettingsFragment.SUBTITLE", subtitle);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void bind(View view) {
        super.bind(view);
        // The switch comes from the layout returned by getLayoutRes, so that layout must contain
        // asystentSwitch.
        this.asystentSwitch = view.findViewById(R.id.asystentSwitch);

        this.asystentSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAsystent();
            }
        });
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Shows the saved state, so the switch matches what SpeechFragment will read.
        asystentSwitch.setChecked(SettingsPreferences.getInstance().isCustomEnabled(ASYSTENT_KEY));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.zamki_fragment_wm_push_settings;
    }

    /**
     * Asystent enabled changes
     */
    private void changeAsystent() {
        // A switch toggles itself before its click listener runs, so isChecked already holds the
        // new value that is saved.
        SettingsPreferences.getInstance().setCustomEnabled(asystentSwitch.isChecked(), ASYSTENT_KEY);
    }

}
