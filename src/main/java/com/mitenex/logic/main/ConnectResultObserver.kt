/*
 * Receives ConnectModel state changes and either applies them to MainActivity at once or routes
 * them through showConnectedAdDialogIfNeed with a ConnectStateUpdate that applies them later.
 */
package com.mitenex.logic.main

import androidx.lifecycle.Observer

import com.mitenex.logic.main.model.ConnectModel

class ConnectResultObserver(val activity: MainActivity) : Observer<ConnectModel.ConnectState> {
    override fun onChanged(value: ConnectModel.ConnectState?) {
        value?.run {
            // Every update is ignored while the connected animation is pending.
            if (activity.isNeedToShowConnectedAnim) return
            // Only the connecting-to-connected step takes the ad path.
            if (isConnected && activity.connectState.isConnecting) {
                activity.showConnectedAdDialogIfNeed(ConnectStateUpdate(value, this@ConnectResultObserver))
            } else {
                activity.setConnectState(value)
            }
        }

    }
}
