/*
 * Wraps the Kochava tracker as a channel provider. Construction configures the tracker, then
 * parses on TaskExecutor both the attribution the tracker already holds and any later update.
 * parseAttribution reads a campaign from the JSON. dispatchChannel reports that campaign, persists
 * it under both the channel and sub-channel keys, and sets it on ChannelManager. The getters fall
 * back to those persisted values.
 */
package attribution.impl;

import sdk.base.common.util.app.AppContext;
import sdk.base.common.util.concurrent.executor.TaskExecutor;
import sdk.base.tracking.channel.core.ChannelManager;
import sdk.base.tracking.channel.provider.ChannelListener;
import sdk.base.tracking.channel.provider.KochavaProvider;
import sdk.base.tracking.channel.util.ChannelPrefs;
import sdk.base.tracking.event.factory.EventFactory;
import sdk.base.tracking.event.model.StatEvent;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kochava.base.AttributionUpdateListener;
import com.kochava.base.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class KochavaAttribution  implements KochavaProvider {
    public String channel;
    public String subChannel;
    public String appGuid;
    public ChannelListener listener;

    public KochavaAttribution(String appGuid) {
        this.appGuid = appGuid;
        init();
    }

    @Override
    public String getChannel() {
        // Falls back to the persisted value only while the field is null or empty.
        if(TextUtils.isEmpty(channel)) {
            channel = ChannelPrefs.getString("key_kochaca_channel", "");
        }
        return channel;
    }

    @Override
    public String getSubChannel() {
        if(TextUtils.isEmpty(subChannel)) {
            subChannel = ChannelPrefs.getString("key_kochaca_sub_channel", "");
        }
        return subChannel;
    }

    /**
     * An empty string is skipped, and an attribution field of "false" also stops parsing.
     * Malformed JSON is ignored without changing any field.
     */
    public final void parseAttribution(String attribution) {
        if (attribution.isEmpty()) {
            return;
        }
        try {
            JSONObject attributionObj = new JSONObject(attribution);
            String attr = attributionObj.optString("attribution","");
            if("false".equals(attr)){
                return;
            }
            // optString yields "" for a missing key, so campaign_id is tried next:
            // {"campaign_id":"123"} dispatches "123".
            channel = attributionObj.optString("campaign");
            if (TextUtils.isEmpty(channel)) {
                channel = attributionObj.optString("campaign_id");
            }
            // The sub-channel always mirrors the channel once a parse gets this far.
            subChannel = channel;

            if (!TextUtils.isEmpty(channel)) {
                dispatchChannel(channel);
            }
        } catch (JSONException e) {
        }
    }

    public void dispatchChannel(String channel){
        // The stat event goes out before the channel is persisted and published.
        StatEvent event =  EventFactory.newEvent("cha_kochava");
        event.put("act","dispatch");
        event.put("channel",channel);
        event.send();

        ChannelPrefs.putString("key_kochaca_channel",channel);
        ChannelPrefs.putString("key_kochaca_sub_channel",channel);
        ChannelManager.getInstance().setChannel(channel);
        if(listener!=null){
            // Same listener code as the AppsFlyer provider, sent with no payload.
            listener.onChannelEvent(60005,null);
        }
    }

    public void init() {
        Log.d("KochavaImpl", "Kochava init");
        final long start = System.currentTimeMillis();
        Tracker.Configuration configuration = new Tracker.Configuration((Application) AppContext.get())
                .setAppGuid(appGuid)
                .setAttributionUpdateListener(new AttributionUpdateListener() {
                    @Override
                    public void onAttributionUpdated(final String attribution) {
                        // Parsing is moved off the SDK callback onto TaskExecutor.
                        TaskExecutor.execute(2, new Runnable() {
                            @Override
                            public void run() {
                                parseAttribution(attribution);
                            }
                        });
                    }
                });
        Tracker.configure(configuration);
        // Parses the attribution the tracker already holds. Together with the update listener,
        // this can dispatch the same channel more than once.
        TaskExecutor.execute(2, new Runnable() {
            @Override
            public void run() {
                String attribution = Tracker.getAttribution();
                parseAttribution(attribution);
            }
        });
    }
}
