/*
 * Tests the install-referrer path and the two text formats of InstallEntity. referrerBroadcast
 * sends an INSTALL_REFERRER broadcast addressed to the app's own package and runs the main looper
 * until it is idle. It then returns the last get_gp_refere event that SentEvents holds, or null
 * when none was logged. The first two tests read the stored value back through the ReferrerStore
 * singleton. The third test round-trips an entity through both its v1 and v2 strings and then
 * checks how setData merges new values into the old ones.
 */
package com.mitenex.feature.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mitenex.feature.channel.entity.InstallEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.core.common.channel.install.ReferrerStore;
import lib.core.common.report.event.SentEvents;

@RunWith(RobolectricTestRunner.class)
public class InstallChannelTest {

    /** Sends the broadcast as the Play Store does; the receiver that the manifest registers takes it. */
    private static String referrerBroadcast(Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage makes the broadcast explicit, so only this app's receivers are candidates to
        // take it.
        app.sendBroadcast(intent.setAction("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()));
        // Robolectric posts broadcast delivery to the main looper; without idling it, the receiver
        // would not have run before the events are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> sent = SentEvents.named("get_gp_refere");
        // The last matching entry is the one this broadcast produced, if it produced one.
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    @Test
    public void installReferrerIsSavedAndReported() {
        // The referrer holds '&' and '=' characters, and it must reach both the store and the
        // event text unchanged.
        String event = referrerBroadcast(new Intent().putExtra("referrer", "utm_source=store&utm_medium=cpc"));
        assertEquals("utm_source=store&utm_medium=cpc", ReferrerStore.getInstance().getReferrer());
        assertEquals("get_gp_refere {referer=utm_source=store&utm_medium=cpc}", event);
    }

    @Test
    public void missingReferrerExtraIsReportedAsNull() {
        // Without a referrer extra, the store is expected to hold null and the event to print
        // referer=null.
        String event = referrerBroadcast(new Intent().putExtra("other", "x"));
        assertNull(ReferrerStore.getInstance().getReferrer());
        assertEquals("get_gp_refere {referer=null}", event);
    }

    @Test
    public void v1AndV2TextsReadBackWhatTheyWrite() {
        // The values include '&' and a space, and the deep id is null, so both formats must carry
        // these through and read them back the same.
        InstallEntity entity = new InstallEntity("store", "cpc&x=1", "c 1", null);
        for (InstallEntity read : new InstallEntity[]{
                InstallEntity.parseV1(entity.toV1String()), InstallEntity.parseV2(entity.toV2String())}) {
            assertEquals("store", read.getByKey(InstallEntity.KEY_PUB));
            assertEquals("cpc&x=1", read.getByKey(InstallEntity.KEY_SUB_PUB));
            assertEquals("c 1", read.getByKey(InstallEntity.KEY_CLICK_ID));
            assertNull(read.getByKey(InstallEntity.KEY_DEEP_ID));
            // An unknown key reads as an empty string, while the absent deep id reads as null.
            assertEquals("", read.getByKey("other"));
        }
        // setData is expected to keep the old value for an empty or null argument and replace it
        // otherwise: pub stays store, subpub stays cpc&x=1, clickid becomes c2 and deepid becomes
        // d2.
        entity.setData("", null, "c2", "d2");
        assertEquals("store cpc&x=1 c2 d2", entity.pub + " " + entity.subpub + " " + entity.clickid + " " + entity.deepid);
    }
}
