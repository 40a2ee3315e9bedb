/*
 * Checks the channel attribution paths. The AppsFlyer conversion listener and the Kochava
 * attribution listener, both registered at app start, are called directly and must set
 * ChannelManager's channel, write ChannelPrefs keys, send events and log a channel line.
 * ExtraInfoHolder must read a channel from a JSON payload stored in an APK signing block, which
 * apkWithChannel builds by hand. The holder must keep that value after the APK is gone.
 */
package attribution.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.kochava.base.Tracker;
import com.mitenex.logic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lib.core.common.report.event.SentEvents;
import sdk.base.common.util.concurrent.executor.TaskExecutor;
import sdk.base.tracking.channel.core.ChannelManager;
import sdk.base.tracking.channel.util.ChannelPrefs;

@RunWith(RobolectricTestRunner.class)
public class ChannelAttributionTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Arguments come as key, value pairs. An odd count throws ArrayIndexOutOfBoundsException at
     * keyValues[i + 1].
     */
    private static void conversion(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        AppsFlyerLib.getInstance().getConversionListener().onInstallConversionDataLoaded(data);
    }

    private static void attribution(String json) throws InterruptedException {
        Tracker.getConfiguration().getAttributionUpdateListener().onAttributionUpdated(json);
        // A latch task is queued after the attribution callback, and the assertions run only once
        // it has run, or the test fails after 5 s.
        CountDownLatch done = new CountDownLatch(1);
        TaskExecutor.execute(2, done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void appStartCreatesProvidersWithTheirIds() {
        assertEquals(app.getString(R.string.appsflyer_app_id), AppsFlyerLib.getInstance().getAppId());
        assertEquals(app.getString(R.string.kochava_app_guid), Tracker.getConfiguration().getAppGuid());
    }

    @Test
    public void appsFlyerConversionSetsChannelAndReports() {
        // A "Non-organic" conversion that has af_channel makes "facebook" the channel. The
        // 13-character adgroup "spring_sale_x" is sent in fb_link_get.
        conversion("af_channel", "facebook", "af_status", "Non-organic",
                "adgroup", "spring_sale_x", "is_first_launch", "true");
        assertEquals("facebook", ChannelManager.getInstance().getChannel());
        assertEquals("facebook", ChannelPrefs.getString("key_af_channel", ""));
        assertTrue(SentEvents.named("af_data_get").get(0).contains("item_type=facebook"));
        assertTrue(SentEvents.named("fb_link_get").get(0).contains("item_name=spring_sale_x"));
        // Index 0 must be this line, so no earlier ChannelManager line may appear in this test.
        assertEquals("Channel event 60005, channel facebook", ShadowLog.getLogsForTag("ChannelManager").get(0).msg);
    }

    @Test
    public void adgroupOfTenCharactersSendsNoFirstItem() {
        // Without af_channel the channel comes out as the af_status value "Organic". The adgroup
        // "spring_sal" has 10 characters, and no fb_link_get is sent for it, while af_data_get is
        // still sent once.
        conversion("af_status", "Organic", "adgroup", "spring_sal", "is_first_launch", "true");
        assertEquals("Organic", ChannelManager.getInstance().getChannel());
        assertEquals(1, SentEvents.named("af_data_get").size());
        assertTrue(SentEvents.named("fb_link_get").isEmpty());
    }

    @Test
    public void kochavaAttributionSetsChannelAndSubChannel() throws Exception {
        // campaign_id becomes both the channel and the "key_kochaca_sub_channel" pref.
        attribution("{\"campaign_id\":\"cmp42\"}");
        assertEquals("cmp42", ChannelManager.getInstance().getChannel());
        assertEquals("cmp42", ChannelPrefs.getString("key_kochaca_sub_channel", ""));
        assertTrue(SentEvents.named("cha_kochava").get(0).contains("channel=cmp42"));
        assertEquals("Channel event 60005, channel cmp42", ShadowLog.getLogsForTag("ChannelManager").get(0).msg);
    }

    @Test
    public void falseOrBadKochavaAttributionChangesNothing() throws Exception {
        ChannelManager.getInstance().setChannel("before");
        // An attribution of "false" and a JSON text that cannot be parsed must both leave the
        // channel, the pref and the event list untouched.
        attribution("{\"attribution\":\"false\",\"campaign\":\"cmp1\"}");
        attribution("{campaign:");
        assertEquals("before", ChannelManager.getInstance().getChannel());
        assertEquals("", ChannelPrefs.getString("key_kochaca_channel", ""));
        assertTrue(SentEvents.named("cha_kochava").isEmpty());
    }

    @Test
    public void signingBlockChannelIsReadOnceThenCached() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        Files.write(apk.toPath(), apkWithChannel("{\"channel\":\"store_a\",\"source\":\"walle\"}"));
        // ExtraInfoHolder finds the APK through the application's sourceDir.
        app.getApplicationInfo().sourceDir = apk.getPath();
        List<String> received = new ArrayList<>();

        ExtraInfoHolder first = new ExtraInfoHolder();
        first.setListener((code, info) -> received.add(code + " " + info.getChannel()));
        assertEquals("store_a", first.getExtraInfoChannel());
        assertEquals("walle", first.getExtraInfoSource());

        // After the file is deleted, the second holder still returns "store_a", so the value
        // outlives both the file and the first instance. The listeners together received a single
        // 60001 call.
        assertTrue(apk.delete());
        ExtraInfoHolder second = new ExtraInfoHolder();
        second.setListener((code, info) -> received.add(code + " " + info.getChannel()));
        assertEquals("store_a", second.getExtraInfoChannel());
        assertEquals("[60001 store_a]", received.toString());
    }

    /** A zip with an APK Signing Block between its entries and its central directory. */
    private static byte[] apkWithChannel(String payload) throws Exception {
        // A one-entry zip with no archive comment, so its end of central directory record is
        // exactly the last 22 bytes, which is where eocd points.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(new byte[]{1, 2, 3});
        }
        ByteBuffer bytes = ByteBuffer.wrap(zip.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        int eocd = bytes.capacity() - 22;
        // Offset 16 of that record holds the start of the central directory, and the block is
        // inserted there.
        int centralDirectory = bytes.getInt(eocd + 16);
        byte[] value = payload.getBytes(StandardCharsets.UTF_8);
        // size counts everything after the block's leading 8-byte size: the pair's 8-byte length,
        // a 4-byte ID, the value, the trailing 8-byte size and the 16-byte magic. A 10-byte
        // payload gives 46, and the whole block is 54 bytes.
        int size = 8 + 4 + value.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate(size + 8).order(ByteOrder.LITTLE_ENDIAN);
        // The pair length 4 + value.length covers the ID and the value.
        block.putLong(size).putLong(4 + value.length).putInt(0x71777777).put(value).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer apk = ByteBuffer.allocate(bytes.capacity() + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        // Entries, then the block, then the central directory and the end record, so the block
        // sits directly before the central directory.
        apk.put(bytes.array(), 0, centralDirectory).put(block.array())
                .put(bytes.array(), centralDirectory, bytes.capacity() - centralDirectory);
        // The record's offset field is moved by the block's length, so readers find the central
        // directory at its new place and the signing block just before it.
        apk.putInt(apk.capacity() - 22 + 16, centralDirectory + block.capacity());
        return apk.array();
    }
}
