package pl.wm.coreguide.modules.login;

/**
 * Runs once the user has signed in.
 */
public interface LoginCompletedCallback {

    void onLoginCompleted();
}
