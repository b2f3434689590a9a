package pl.wm.mobilneapi.network.callbacks;

/**
 * Callback of MConnection.postQuestInfo; by itself it ignores the outcome.
 */
public class MQuestCallback<T> extends MBaseCallback<T> {
}
