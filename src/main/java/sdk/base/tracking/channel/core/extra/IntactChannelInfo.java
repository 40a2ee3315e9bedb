package sdk.base.tracking.channel.core.extra;

import sdk.base.common.util.log.LogUtil;
import sdk.base.tracking.channel.core.info.MutableChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel info of the APK's signing block, a JSON object such as
 * {"channel":"store_a","source":"walle"}.
 */
public class IntactChannelInfo extends MutableChannelInfo {

    /**
     * Text that is not a JSON object leaves channel and source null.
     */
    public void parse(String json) {
        try {
            JSONObject info = new JSONObject(json);
            channel = info.optString("channel", null);
            source = info.optString("source", null);
        } catch (JSONException e) {
            LogUtil.d("IntactChannelInfo", "Bad channel info: %s", json);
        }
    }
}
