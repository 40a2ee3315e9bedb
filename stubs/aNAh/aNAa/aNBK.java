package aNAh.aNAa;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Name stand-in: the code reads kotlinx.coroutines' background dispatcher (Dispatchers.IO) under
 * this name.
 */
public final class aNBK {
    public static final CoroutineDispatcher aNAd = Dispatchers.getIO();
}
