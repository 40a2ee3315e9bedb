package app.base.core.network.callback;

/**
 * Callbacks of an API request.
 */
public class ResponseCallbacks
{
    /**
     * The outcome of one request; response is the request that was sent.
     */
    public interface ResponseCallback<T>
    {
        void onResponseFailure(Exception exception, Object response);

        void onResponseSuccess(T result, Object response, boolean fromInternet);
    }
}
