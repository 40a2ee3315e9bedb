/*
 * A shared singleton whose init stores the application in AppContext and creates the AppsFlyer and
 * Kochava providers from ids in string resources. It also creates an ExtraInfoHolder and registers
 * itself as the listener of all three. Provider callbacks reach only onChannelEvent, which logs
 * them. The channel field changes only through setChannel.
 */
package sdk.base.tracking.channel.core;

import attribution.impl.AppsFlyerAttribution;
import attribution.impl.AppsFlyerFactory;
import attribution.impl.ExtraInfoHolder;
import attribution.impl.KochavaAttribution;
import attribution.impl.KochavaFactory;
import sdk.base.common.util.app.AppContext;
import sdk.base.common.util.log.LogUtil;
import sdk.base.tracking.channel.core.info.MutableChannelInfo;
import sdk.base.tracking.channel.provider.AppsFlyerProvider;
import sdk.base.tracking.channel.provider.ChannelListener;
import sdk.base.tracking.channel.provider.IntactInfoProvider;
import sdk.base.tracking.channel.provider.KochavaProvider;

import android.app.Application;

import com.mitenex.logic.R;

/**
 * Holds the install channel and starts its providers: AppsFlyer and Kochava, with their ids from
 * the settings, and the channel info of the APK's signing block.
 */
public class ChannelManager implements ChannelListener {

    private static final String TAG = "ChannelManager";
    private static final ChannelManager INSTANCE = new ChannelManager();

    /**
     * volatile, so a value set on one thread is seen by reads on others without locking.
     */
    private volatile String channel;
    private AppsFlyerProvider appsFlyerProvider;
    private KochavaProvider kochavaProvider;
    private IntactInfoProvider intactInfoProvider;

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    /**
     * This must run before anything that reads AppContext, such as ChannelPrefs or ApkPathUtil.
     */
    public void init(Application application) {
        AppContext.set(application);
        appsFlyerProvider = new AppsFlyerFactory().create(application.getString(R.string.appsflyer_app_id));
        ((AppsFlyerAttribution) appsFlyerProvider).listener = this;
        kochavaProvider = new KochavaFactory().create(application.getString(R.string.kochava_app_guid));
        ((KochavaAttribution) kochavaProvider).listener = this;
        intactInfoProvider = new ExtraInfoHolder();
        intactInfoProvider.setListener(this);
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    public void onChannelEvent(int code, MutableChannelInfo info) {
        // With no info, the logged channel is the one given to setChannel, or null if none was
        // set.
        LogUtil.d(TAG, "Channel event %d, channel %s", code, info == null ? channel : info.getChannel());
    }
}
