package com.miderex.core.util

import android.util.Log
import app.vpn.core.log.LogFlags

/**
 * The SDK's error log: writes to Logcat only while LogFlags.logEnabled is on, and builds the
 * message only then.
 */
object NoLog {
    @JvmStatic
    fun e(tag: String, msg: () -> Any?) {
        if (LogFlags.logEnabled) Log.e(tag, msg().toString())
    }

    @JvmStatic
    fun e(tag: String, msg: () -> Any?, throwable: Throwable) {
        if (LogFlags.logEnabled) Log.e(tag, msg().toString(), throwable)
    }

    @JvmStatic
    fun e(tag: String, throwable: Throwable) {
        if (LogFlags.logEnabled) Log.e(tag, throwable.message, throwable)
    }
}
