/*
 * Logs home list scrolling: home_pull_up when a drag starts, and home_pull_up_end when scrolling
 * stops with the grid near its end.
 */
package com.mitenex.logic.main

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import lib.core.common.support.stats.StatsLogger

class HomeScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            StatsLogger.logEvent("home_pull_up", "")
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val manager = recyclerView.layoutManager as GridLayoutManager
            // Counts items past the last fully visible one, e.g. 20 items with position 15 gives
            // 5, which logs; no fully visible item yields -1, giving 21.
            if (manager.itemCount - manager.findLastCompletelyVisibleItemPosition() <= 5) {
                StatsLogger.logEvent("home_pull_up_end", "")
            }
        }
    }
}
