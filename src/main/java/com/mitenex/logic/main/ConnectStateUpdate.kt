/*
 * Applies a stored connect state to MainActivity: after an 800 ms delay when showConnectedAd()
 * returns true, otherwise at once after stopping the connect animation.
 */
package com.mitenex.logic.main

import com.mitenex.logic.main.model.ConnectModel

class ConnectStateUpdate(
    private val state: ConnectModel.ConnectState,
    private val observer: ConnectResultObserver
) : () -> Unit {
    override fun invoke() {
        if (observer.activity.showConnectedAd()) {
            observer.activity.isNeedToShowConnectedAnim = true
            // If the activity is paused when the delay ends, the flag stays set and this state is
            // not applied here.
            observer.activity.postDelayed(800) {
                if (!observer.activity.isInPause) {
                    observer.activity.isNeedToShowConnectedAnim = false
                    observer.activity.setConnectState(state)
                }
            }
        } else {
            observer.activity.connectAnimHelper.stopAnim()
            observer.activity.setConnectState(state)
        }
    }

}
