/*
 * Drives the app grid of MainActivity. install registers fake launcher activities with
 * Robolectric's package manager. The test then opens the home screen, lays the RecyclerView out at
 * 1080×1920 and reads the names of its children. Finally it taps one child and swipes upward,
 * checking the started intent and the log entries under the Event tag.
 */
package com.mitenex.logic.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.mitenex.logic.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AppGridTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each package gets one activity named pkg.Main with a MAIN/LAUNCHER filter, which is what a
     * query for launchable apps matches; the label set here is the name the grid shows.
     */
    private fun install(pkg: String, label: String) {
        val component = ComponentName(pkg, "$pkg.Main")
        val pm = shadowOf(context.packageManager)
        pm.addActivityIfNotPresent(component).nonLocalizedLabel = label
        pm.addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun gridListsLaunchableAppsByNameAndLaunchesThem() {
        install("org.zeta", "zeta")
        install("org.alpha", "Alpha")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home screen is expected to have recorded privacy consent already by the time setup
        // ends.
        assertTrue(context.getSharedPreferences("lib_core", Context.MODE_PRIVATE).getBoolean("privacy_granted", false))
        val grid = home.findViewById<RecyclerView>(R.id.listApps)
        // A RecyclerView creates no children until it is measured and laid out, so without these
        // two calls childCount would be 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        val names = (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textAppName).text.toString() }
        // Names are expected in case-insensitive alphabetical order: Alpha, the app's own entry,
        // then zeta, even though zeta was installed first.
        assertEquals(listOf("Alpha", "Mitenex VPN", "zeta"), names)

        // Child 2 is zeta, so the click must start an activity in org.zeta.
        grid.getChildAt(2).performClick()
        assertEquals("org.zeta", shadowOf(home).nextStartedActivity.component?.packageName)

        val t = SystemClock.uptimeMillis()
        // A drag at x=500 from y=900 to y=300 is a 600 px upward pull; all three events carry the
        // same time t.
        listOf(MotionEvent.ACTION_DOWN to 900f, MotionEvent.ACTION_MOVE to 300f, MotionEvent.ACTION_UP to 300f).forEach { (action, y) ->
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 500f, y, 0))
        }
        // Only the event name before the first space is kept, dropping the parameter text.
        val events = ShadowLog.getLogsForTag("Event").map { it.msg.substringBefore(' ') }
        assertTrue(events.containsAll(listOf("home_pull_up", "home_pull_up_end")))
    }
}
