/*
 * Speaks a map object's name, description and image caption aloud. It uses the SpeechManager
 * shared by the enclosing pager. onCreate takes the manager from the grandparent fragment and the
 * object from the parent details fragment. A tap on the view, or a call to onClick(null), toggles
 * speech. If speech is unavailable, a dialog is shown instead.
 */
package pl.wm.zamkigotyckie.map.details;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.lang.ref.WeakReference;

import pl.wm.coreguide.fragments.CoreBaseFragment;
import pl.wm.coreguide.modules.objects.details.ObjectDetailsBaseFragment;
import pl.wm.database.objects;
import pl.wm.zamkigotyckie.R;
import pl.wm.zamkigotyckie.speech.SpeechManager;
import pl.wm.zamkigotyckie.speech.SpeechProvider;
import pl.wm.zamkigotyckie.speech.SpeechUtils;

public class ObjectsSpeechSubfragment extends CoreBaseFragment implements TextToSpeech.OnInitListener, View.OnClickListener {

    protected TextView mSpeechTextView;

    /**
     * Both are held only weakly, so this fragment does not by itself keep the object or the
     * manager reachable.
     */
    private WeakReference<objects> mObject;
    private WeakReference<SpeechManager> mSpeechManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grandparent must implement SpeechProvider and the parent must be an
        // ObjectDetailsBaseFragment. Otherwise these casts throw ClassCastException.
        mSpeechManager = new WeakReference<>(((SpeechProvider) getParentFragment().getParentFragment()).getSpeechManager());
        mObject = new WeakReference<>(((ObjectDetailsBaseFragment) getParentFragment()).getObject());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.subfragment_object_speech, container, false);
        bind(view);
        return view;
    }

    protected void bind(View view) {
        mSpeechTextView = view.findViewById(R.id.restaurantSpeech);
        // The whole inflated view, not just the text view, receives taps.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        // The view argument is never read. A second call while speaking stops speech rather than
        // restarting it.
        if (!mSpeechManager.get().isAvailable()) {
            showTTSDialog();
        } else {
            if (mSpeechManager.get().isSpeaking()) {
                mSpeechManager.get().stop();
            } else {
                mSpeechManager.get().speak(getSpeechText());
            }
        }
    }

    /**
     * Builds the spoken text from the name, a newline and the description. Only when an image
     * caption exists are ".\n", the image label, another newline and the caption with its HTML
     * stripped added. For example, name X, description D and caption <b>C</b> give
     * "X\nD.\n<label>\nC".
     */
    protected String getSpeechText() {
        StringBuilder text = new StringBuilder()
                .append(mObject.get().getName())
                .append("\n")
                .append(mObject.get().getSpannedDescription(false));

        String image_description = mObject.get().getImage_description();
        if (image_description != null) {
            text.append(".\n");
            text.append(getString(R.string.speach_image)).append("\n");
            text.append(Html.fromHtml(image_description));
        }
        return text.toString();
    }

    private void showTTSDialog() {
        final Activity activity = getActivity();
        // Shows nothing if the fragment is detached or its window is not focused.
        if (activity == null || !activity.hasWindowFocus()) return;
        MaterialDialog.Builder mTTSMaterialDialog =
                new MaterialDialog.Builder(activity)
                        .title(R.string.app_name)
                        .content(R.string.dialog_tts_content)
                        .iconRes(R.mipmap.ic_launcher);

        // Offers to open the TTS settings only when an activity can handle that intent. Otherwise
        // the dialog shows only an OK button.
        if (SpeechUtils.isTTSIntentAvailable(activity)) {
            mTTSMaterialDialog.positiveText(R.string.dialog_tts_confirm);
            mTTSMaterialDialog.negativeText(R.string.dialog_cancel);
            mTTSMaterialDialog.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    SpeechUtils.openTTSSettings(activity);
                }
            });
        } else {
            mTTSMaterialDialog.positiveText(android.R.string.ok);
        }
        mTTSMaterialDialog.show();
    }

    @Override
    public void onInit(int status) {

    }
}
