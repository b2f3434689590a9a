package pl.wm.mobilneapi.network.callbacks;

/**
 * Receives the result of an MConnection request on the main thread: onMSuccess with the parsed
 * response, or onMError with a message when the request or its parsing failed.
 */
public abstract class MBaseCallback<T> {

    protected void onMSuccess(T response) {
    }

    public void onMError(String message) {
    }

    /**
     * MConnection hands the parsed response over here, on the main thread.
     */
    public void deliverSuccess(T response) {
        onMSuccess(response);
    }
}
