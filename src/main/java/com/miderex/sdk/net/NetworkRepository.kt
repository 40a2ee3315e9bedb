/*
 * Reads the device's network operator and its default locale once, at start-up, and writes both to
 * the SDK's error log as one NetworkInfoLog entry.
 */
package com.miderex.sdk.net

import android.content.Context
import android.telephony.TelephonyManager
import app.vpn.core.data.ServerStore
import com.miderex.core.util.NoLog
import com.miderex.sdk.NetworkInfoLog
import java.util.Locale

/**
 * The device's network at start-up: logs its operator, SIM and locale.
 */
object NetworkRepository {
    private const val TAG = "NetworkRepository"

    fun init() {
        // The cast is nullable, so a device without a telephony service logs an empty operator and
        // does not fail.
        val telephony = ServerStore.get().appContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val locale = Locale.getDefault()
        // The locale is written country first, as in US_en.
        NoLog.e(TAG, NetworkInfoLog(telephony?.networkOperator.orEmpty(), "${locale.country}_${locale.language}"))
    }
}
