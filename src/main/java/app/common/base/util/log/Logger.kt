/*
 * Default methods map info to Log.i, both log overloads to Log.d and logException to Log.e, all
 * under getTAG().
 */
package app.common.base.util.log

import android.util.Log

/**
 * Logcat lines under the implementer's tag.
 */
interface Logger {
    fun getTAG(): String

    fun info(msg: String) {
        Log.i(getTAG(), msg)
    }

    fun log(msg: String) {
        Log.d(getTAG(), msg)
    }

    fun log(msg: String, e: Throwable) {
        Log.d(getTAG(), msg, e)
    }

    fun logException(msg: String, e: Throwable) {
        Log.e(getTAG(), msg, e)
    }
}
