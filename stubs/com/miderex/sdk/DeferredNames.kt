package com.miderex.sdk

import kotlinx.coroutines.Deferred

/**
 * Name stand-in: the SDK awaits a kotlinx.coroutines Deferred under this name.
 */
suspend fun <T> Deferred<T>.aNAb(): T = await()
