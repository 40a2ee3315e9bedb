/*
 * Wraps a response callback so that a failure resends the request while retries remain, and only
 * later passes the failure on to the wrapped callback. Successes go straight through. One counter,
 * starting at zero, counts the failures this instance handles.
 */
package app.network.retry;

import app.base.core.network.callback.ResponseCallbacks;
import app.base.core.network.request.ApiRequest;

public class RetryCallback<T> implements ResponseCallbacks.ResponseCallback<T>
{
    public ResponseCallbacks.ResponseCallback<T> callback;
    public int retryCount;
    public int maxRetries;

    public RetryCallback(int maxRetries, ResponseCallbacks.ResponseCallback<T> callback)
    {
        this.maxRetries = maxRetries;
        this.callback = callback;
        this.retryCount = 0;
    }

    @Override
    public void onResponseFailure(Exception exception, Object response)
    {
        // With a null callback, a failure neither triggers a resend nor gets reported.
        if(callback!=null)
        {
            // With maxRetries 2, the first two failures resend and the third reaches the callback.
            // A zero or negative limit reports at once.
            if(retryCount < maxRetries)
            {
                retryCount++;

                // Resend the request while retries remain; otherwise report the failure
                if (response instanceof ApiRequest) {
                    ((ApiRequest) response).sendRequest();
                }
                else  callback.onResponseFailure(exception, response);
            }
            else
            {
                callback.onResponseFailure(exception, response);
            }
        }
    }

    @Override
    public void onResponseSuccess(T result, Object response, boolean fromInternet)
    {
        if(callback!=null)
        {
            // Successes are forwarded unchanged, whatever retryCount is.
            callback.onResponseSuccess(result, response, fromInternet);
        }
    }
}
