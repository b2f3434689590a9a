/*
 * Collects a name and a password and hands them to MConnection.login, running the
 * LoginCompletedCallback given to newInstance once the call succeeds and showing a toast when a
 * field is empty or the call fails. newInstance puts the title and subtitle in the arguments,
 * which onCreate reads back, while the callback goes straight into the field. onCreateView
 * inflates getLayoutRes, then bind finds the views and wires the button, then setupViews hides the
 * progress layout; a subclass can replace any of these three steps.
 */
package pl.wm.coreguide.modules.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import pl.wm.coreguide.R;
import pl.wm.coreguide.fragments.DrawerBaseFragment;
import pl.wm.coreguide.libraries.drawer.DrawerManager;
import pl.wm.mobilneapi.network.MConnection;
import pl.wm.mobilneapi.network.callbacks.MBaseCallback;

/**
 * Sign-in: a name and a password, sent to the API (which keeps the user in UserPreferences);
 * then the callback runs.
 */
public class LoginFragment extends DrawerBaseFragment {

    public static final String TAG = "LoginFragment";
    public static final String TITLE = TAG + ".TITLE";
    public static final String SUBTITLE = TAG + ".SUBTITLE";

    private String mTitle;
    private String mSubtitle;
    /**
     * Code to run after signing in; it cannot travel in the arguments.
     */
    private LoginCompletedCallback mCallback;

    private EditText mNameEditText;
    private EditText mPasswordEditText;
    private View mLoginButton;
    private View mProgressLayout;

    public static LoginFragment newInstance(String title, String subtitle, LoginCompletedCallback callback) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle(2);
        bundle.putString(TITLE, title);
        bundle.putString(SUBTITLE, subtitle);
        fragment.setArguments(bundle);
        fragment.mCallback = callback;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was made without newInstance; the title and
        // subtitle then stay null.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE, null);
            mSubtitle = getArguments().getString(SUBTITLE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);

        bind(view);
        setupViews();

        return view;
    }

    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    protected void bind(View view) {
        mNameEditText = view.findViewById(R.id.login_name);
        mPasswordEditText = view.findViewById(R.id.login_password);
        mLoginButton = view.findViewById(R.id.button_login);
        mProgressLayout = view.findViewById(R.id.progressLayout);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Runs after bind, so mProgressLayout is already set; the progress layout stays hidden until a
     * request is out.
     */
    protected void setupViews() {
        mProgressLayout.setVisibility(View.GONE);
    }

    protected void login() {
        // Only the name is trimmed: spaces in the password are sent as typed, and a name of only
        // spaces counts as empty.
        String name = mNameEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString();
        if (name.isEmpty() || password.isEmpty()) {
            Toast.makeText(getContext(), R.string.login_empty_fields, Toast.LENGTH_SHORT).show();
            return;
        }

        // The button stays disabled and the progress shown until one of the two callbacks below
        // runs, so repeated taps cannot start a second request.
        mLoginButton.setEnabled(false);
        mProgressLayout.setVisibility(View.VISIBLE);
        MConnection.get().login(name, password, new MBaseCallback<Boolean>() {
            @Override
            protected void onMSuccess(Boolean response) {
                // The reply can arrive after the fragment has left its activity, when getContext()
                // is null; then nothing on screen is touched.
                if (!isAdded()) {
                    return;
                }
                mProgressLayout.setVisibility(View.GONE);
                mLoginButton.setEnabled(true);
                // mCallback is null when newInstance was given none; the progress and button are
                // restored before the callback runs, so whatever it does starts from a ready form.
                if (mCallback != null) {
                    mCallback.onLoginCompleted();
                }
            }

            @Override
            public void onMError(String message) {
                if (!isAdded()) {
                    return;
                }
                mProgressLayout.setVisibility(View.GONE);
                mLoginButton.setEnabled(true);
                Toast.makeText(getContext(), R.string.login_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public DrawerManager.ToolbarMode getToolbarMode() {
        return DrawerManager.ToolbarMode.X;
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
