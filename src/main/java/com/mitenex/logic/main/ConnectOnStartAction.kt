/*
 * Function object calling Utils.setPrivacyGranted(true) on every run; the companion holds one
 * reusable instance of it.
 */
package com.mitenex.logic.main

import lib.core.common.support.util.app.Utils

class ConnectOnStartAction : () -> Unit {
    override fun invoke() {
        Utils.setPrivacyGranted(true)
    }

    companion object {
        val instance = ConnectOnStartAction()
    }

}
