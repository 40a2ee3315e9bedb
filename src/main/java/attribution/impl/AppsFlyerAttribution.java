/*
 * Wraps the AppsFlyer SDK as a channel provider, and building an instance starts the SDK with a
 * conversion callback. When install conversion data arrives, the callback may record a first
 * ad-group item. It then picks a channel from the data, persists and publishes it through
 * dispatchChannel, and reports the raw data as a stat event. getChannel serves the in-memory value
 * or falls back to the one dispatchChannel stored in ChannelPrefs, so a channel from an earlier
 * launch survives restarts.
 */
package attribution.impl;

import sdk.base.common.util.app.AppContext;
import sdk.base.tracking.channel.core.ChannelManager;
import sdk.base.tracking.channel.provider.AppsFlyerProvider;
import sdk.base.tracking.channel.provider.ChannelListener;
import sdk.base.tracking.channel.util.ChannelPrefs;
import sdk.base.tracking.event.factory.EventFactory;
import sdk.base.tracking.event.model.StatEvent;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Iterator;
import java.util.Map;

public class AppsFlyerAttribution  implements AppsFlyerProvider{

    public String channel;
    public String appId;
    public String firstItemName;
    public ChannelListener listener;
    public String mediaSource;

    /**
     * init runs inside the constructor, so creating an instance immediately starts the SDK.
     */
    public AppsFlyerAttribution(String appId){
        this.appId = appId;
        init();
    }
    @Override
    public String getChannel() {
        // Falls back to the persisted value only while the field is null or empty, and returns an
        // empty string if nothing was ever dispatched.
        if(TextUtils.isEmpty(channel)){
            channel = ChannelPrefs.getString("key_af_channel","");
        }
        return channel;
    }
    /**
     * Persists first so getChannel can recover the value after a restart, then pushes it to
     * ChannelManager and tells the listener with event code 60005 and no payload.
     */
    public void dispatchChannel(String channel){
        ChannelPrefs.putString("key_af_channel",channel);
        ChannelManager.getInstance().setChannel(channel);
        if(listener!=null){
            listener.onChannelEvent(60005,null);
        }
    }


    public void init(){
        Log.d("AppsFlyerImpl","AppsFlyer init");

        // Baseline for the wait_time values reported from the conversion callback.
        final long start = System.currentTimeMillis();
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> data) {
                // Sent on every conversion callback, before any checks on the data.
                AppsFlyerLib.getInstance().trackEvent(AppContext.get(),"first_open",null);
                if(TextUtils.isEmpty(firstItemName)){
                    String adGroup =  data.get("adgroup");
                    String is_first_launch =  data.get("is_first_launch");
                    // Only a first-launch ad group longer than ten characters is kept, cut to its
                    // first ten: "abcdefghijkl" becomes "abcdefghij". The full ad group is what
                    // gets reported.
                    if(!TextUtils.isEmpty(adGroup) && "true".equals(is_first_launch) && adGroup.length()>10){
                        firstItemName = adGroup.substring(0,10);
                        ChannelPrefs.putString("key_af_first_item",firstItemName);
                        mediaSource = "af";

                        reportFirstItem(adGroup,(System.currentTimeMillis()-start));

                    }
                }

                // af_channel wins and af_status is the fallback; nothing is dispatched when both
                // are missing or empty.
                channel = data.get("af_channel");
                if (TextUtils.isEmpty(channel)) {
                    channel = data.get("af_status");
                }
                if (!TextUtils.isEmpty(channel)) {
                    dispatchChannel(channel);
                }
                // Reported even without a channel; a null channel is sent as the text "null".
                reportAfData(data, System.currentTimeMillis() - start);
            }

            @Override
            public void onInstallConversionFailure(String s) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {

            }

            @Override
            public void onAttributionFailure(String s) {

            }
        };
        // The cast in the next call requires AppContext.get() to return the Application.
        AppsFlyerLib.getInstance().init(appId, conversionListener, AppContext.get());
        AppsFlyerLib.getInstance().startTracking((Application) AppContext.get());

    }


    public final void reportFirstItem(final String firstItem,final long time){
        StatEvent event =  EventFactory.newEvent("fb_link_get");
        event.put("item_name",firstItem);
        event.put("wait_time", String.valueOf(time));
        event.put("item_src", mediaSource);
        event.send();
    }

    public void reportAfData(final Map<String, String> data,final long time) {
        // Serialises the conversion data as key="value", key="value"
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = data.entrySet().iterator();
        // Order follows the map's iteration order: {a=1, b=2} becomes a="1", b="2", and an empty
        // map yields an empty string.
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            sb.append(entry.getKey());
            sb.append('=');
            sb.append('"');
            sb.append(entry.getValue());
            sb.append('"');
            if (it.hasNext()) {
                sb.append(',').append(' ');
            }
        }
        StatEvent event =  EventFactory.newEvent("af_data_get");
        event.put("item_src",sb.toString());
        event.put("wait_time",String.valueOf(time));
        event.put("item_type",String.valueOf(channel));
        event.send();
    }
}
