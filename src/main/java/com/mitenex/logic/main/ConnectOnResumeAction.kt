/*
 * Function object that calls Utils.setPrivacyGranted(true) every time it runs; a reusable copy is
 * kept in instance.
 */
package com.mitenex.logic.main

import lib.core.common.support.util.app.Utils

class ConnectOnResumeAction : () -> Unit {
    override fun invoke() {
        Utils.setPrivacyGranted(true)
    }

    companion object {
        val instance = ConnectOnResumeAction()
    }

}
