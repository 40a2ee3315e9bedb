/*
 * On each run, tracks the tem_get_free_close event, then passes DialogTracker.trackAction the
 * vip_not_enough show and confirm event names plus cancel and home.
 */
package com.mitenex.logic.main

import lib.core.common.support.stats.DialogTracker
import lib.core.common.support.stats.EventTracker

class VipDialogTracker : () -> Unit {
    override fun invoke() {
        EventTracker.track("tem_get_free_close")
        DialogTracker.trackAction(
            "vip_not_enough_dialog_show",
            "vip_not_enough_dialog_confirm",
            "cancel",
            "home"
        )
    }

    companion object {
        val instance = VipDialogTracker()
    }
}
