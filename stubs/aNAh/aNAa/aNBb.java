package aNAh.aNAa;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Name stand-in: the code asks for kotlinx.coroutines' background dispatcher (Dispatchers.IO)
 * under this name.
 */
public final class aNBb {
    public static CoroutineDispatcher aNAa() {
        return Dispatchers.getIO();
    }
}
