/*
 * Supplies channel info embedded in the APK signing block. loadIntactInfo prefers the raw string
 * cached in ChannelPrefs. Otherwise it reads the block from the installed APK, caches it, parses
 * it into an IntactChannelInfo and notifies the listener. The source and channel getters return
 * null until a parse has happened.
 */
package attribution.impl;

import sdk.apk.signing.v2.SigningBlockReader;
import sdk.base.common.util.log.LogUtil;
import sdk.base.tracking.channel.core.extra.IntactChannelInfo;
import sdk.base.tracking.channel.core.info.MutableChannelInfo;
import sdk.base.tracking.channel.provider.ChannelListener;
import sdk.base.tracking.channel.provider.IntactInfoProvider;
import sdk.base.tracking.channel.util.ApkPathUtil;
import sdk.base.tracking.channel.util.ChannelPrefs;

import android.text.TextUtils;

import java.io.File;

public class ExtraInfoHolder  implements IntactInfoProvider {
    public ChannelListener listener =null;
    /**
     * Stays null until loadIntactInfo parses a non-empty string.
     */
    public MutableChannelInfo extraInfo;
    public String intactInfo =null;
    @Override
    public String getExtraInfoSource() {
        if(extraInfo!=null)return extraInfo.getSource();
        return null;
    }

    @Override
    public String getExtraInfoChannel() {
        if(extraInfo!=null)return extraInfo.getChannel();
        return null;
    }

    @Override
    public String getIntactInfo() {
        return intactInfo;
    }

    @Override
    public void setListener(ChannelListener listener) {
        this.listener = listener;
        // Loading happens here, after the listener is stored, so a first-time read can notify it.
        loadIntactInfo();
    }

    public final void loadIntactInfo(){
        intactInfo = ChannelPrefs.getString("key_v2_intact_info","");

        // Nothing cached yet: read the info from the APK and notify the listener once
        if(TextUtils.isEmpty(intactInfo)) {
            String apkPath = ApkPathUtil.getApkPath();
            // Each early return leaves extraInfo null, so the getters return null and nothing is
            // cached.
            if(TextUtils.isEmpty(apkPath))return;
            File apkFile = new File(apkPath);
            if (!apkFile.exists()) return;
            intactInfo = SigningBlockReader.readRaw(apkFile);
            if (TextUtils.isEmpty(intactInfo)) return;
            ChannelPrefs.putString("key_v2_intact_info", intactInfo);
            LogUtil.d("Walle", " Save V2 extraInfo = " + intactInfo);
            extraInfo = new IntactChannelInfo();
            ((IntactChannelInfo) extraInfo).parse(intactInfo);
            if(listener!=null){
                // Fired only on the path that read the APK; a cached value is parsed without
                // notifying.
                listener.onChannelEvent(60001,extraInfo);
            }
        }else{
            extraInfo = new IntactChannelInfo();
            ((IntactChannelInfo) extraInfo).parse(intactInfo);
        }
    }
}
