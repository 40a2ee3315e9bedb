/*
 * Fetches one JSON document with an HTTP GET and unwraps it. sendRequest calls fetch, which opens
 * the connection, checks the status and parses the body with Gson as a DataResponse of the
 * caller's data type. Any exception fetch throws goes to onResponseFailure, including a non-200
 * status or an empty body. Otherwise onResponseSuccess gets the data, with fromInternet true.
 */
package app.base.core.network.request;

import app.base.core.network.callback.ResponseCallbacks;
import app.network.model.DataResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A GET request whose JSON answer carries its payload under "data". It runs on the calling
 * thread and hands itself to the callback as the response, so the callback can send it again.
 */
public class ApiRequest<T>
{
    /**
     * Used as both the connect and the read timeout, so a stalled server fails fetch within ten
     * seconds at each stage.
     */
    private static final int TIMEOUT_MS = 10_000;

    private final String url;
    private final Type dataType;
    private final ResponseCallbacks.ResponseCallback<T> callback;

    public ApiRequest(String url, Type dataType, ResponseCallbacks.ResponseCallback<T> callback)
    {
        this.url = url;
        this.dataType = dataType;
        this.callback = callback;
    }

    public void sendRequest()
    {
        DataResponse<T> body;
        try {
            body = fetch();
        } catch (Exception e) {
            callback.onResponseFailure(e, this);
            return;
        }
        // Success is reported outside the try, so an exception thrown by the callback is not
        // turned into a failure callback for the same request.
        callback.onResponseSuccess(body.getData(), this, true);
    }

    private DataResponse<T> fetch() throws IOException
    {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            // Builds the generic type DataResponse<dataType> at run time, so Gson fills data with
            // the caller's type.
            Type type = TypeToken.getParameterized(DataResponse.class, dataType).getType();
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                DataResponse<T> body = new Gson().fromJson(reader, type);
                // Gson gives null for an empty stream, and this turns it into a failure.
                if (body == null) throw new IOException("empty answer from " + url);
                return body;
            }
        } finally {
            connection.disconnect();
        }
    }
}
