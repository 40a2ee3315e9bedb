package com.mitenex.logic

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.miderex.backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: the backend stand-in on its default ports, then the manifest's launcher activity
 * under the manifest's Application, with Robolectric as the host; prints the home screen.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val backend = Backend()
        backend.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(launch.component!!.className) as Class<Activity>
            val home = Robolectric.buildActivity(launcher, launch).setup().get()
            println("${context.applicationInfo.loadLabel(context.packageManager)} (${context.javaClass.simpleName}), ${launcher.simpleName}")
            println("State: ${home.findViewById<TextView>(R.id.textState).text}")
            println("Button: ${home.findViewById<Button>(R.id.btnConnect).text}")
        } finally {
            backend.stop()
        }
    }
}
