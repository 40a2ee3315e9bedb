package aNAh.aNAa;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Name stand-in: the code reads kotlinx.coroutines' background dispatcher (Dispatchers.IO) under
 * this name, one task at a time, so the analytics calls reach their events in the order made.
 */
public final class aNBK {
    public static final CoroutineDispatcher aNAd = Dispatchers.getIO().limitedParallelism(1);
}
