/*
 * Orders items by casting both to AppListAdapter.AppItem and comparing their sortKey results.
 */
package com.mitenex.logic.main

import com.mitenex.logic.main.adapter.AppListAdapter

class AppSortComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as AppListAdapter.AppItem).sortKey(), (o2 as AppListAdapter.AppItem).sortKey())
}
