/*
 * Holds a deep link and hands it to MainActivity.autoConnectByDeepLink when invoked.
 */
package com.mitenex.logic.main

class AutoConnectCoroutine(
    private val deepLink: String,
    private val activity: MainActivity
) {

    fun invoke() {
        activity.autoConnectByDeepLink(deepLink)
    }

}
