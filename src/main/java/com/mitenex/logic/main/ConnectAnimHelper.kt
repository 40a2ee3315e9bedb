package com.mitenex.logic.main

import android.view.View

/**
 * Shows the home screen's progress indicator while a connection is being made.
 */
class ConnectAnimHelper(private val progress: View) {
    fun startAnim() {
        progress.visibility = View.VISIBLE
    }

    fun stopAnim() {
        progress.visibility = View.GONE
    }
}
