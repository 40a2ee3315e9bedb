/*
 * Handles an incoming broadcast that carries a Google Play install referrer. It reads the
 * "referrer" extra, saves it through ReferrerStore, and then sends a "get_gp_refere" event with
 * the value under the key "referer".
 */
package com.mitenex.feature.channel.receiver;

import lib.core.common.report.event.EventBuilder;
import lib.core.common.report.api.EventReporter;
import lib.core.common.channel.install.ReferrerStore;
import lib.core.base.log.printer.Logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GpReferrerBroadcastReceiver extends BroadcastReceiver {

    public static String TAG = "GpReferrerBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.log(TAG, "Received Google play install event >>>>>>");

        Bundle extras = intent.getExtras();
        // This stays "" when the intent has no extras, so the event still goes out with an empty
        // value.
        String referrer = "";
        if (extras != null) {
            // Bundle.getString returns null when the key is absent, so null can reach saveReferrer
            // and the event.
            referrer = extras.getString("referrer");


            Logger.log(TAG, "Received referrer is = " + referrer);

            // save google play referrer
            ReferrerStore.getInstance().saveReferrer(referrer);
        }

        //report google play event
        EventBuilder builder = EventReporter.newEvent("get_gp_refere");
        builder.put("referer", referrer);
        // The event is sent on every broadcast, whether or not a referrer was found.
        builder.send();

    }

}
