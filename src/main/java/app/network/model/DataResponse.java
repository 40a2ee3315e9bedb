package app.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper holding the payload of the JSON "data" field.
 *
 * @param <T> payload type
 */
public class DataResponse<T>
{
    /**
     * Stays null when the JSON has no "data" field.
     */
    @SerializedName("data")
    public T data;

    public T getData()
    {
        return data;
    }
}
