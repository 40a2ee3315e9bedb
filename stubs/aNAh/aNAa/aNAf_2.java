package aNAh.aNAa;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * Name stand-in: the code calls kotlinx.coroutines' launch under this name. It only hands on to
 * the real launch; a null context or start means launch's default.
 */
public final class aNAf_2 {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Job aNAa(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                           Function2 block, int mask, Object x) {
        return BuildersKt.launch(scope,
                context != null ? context : EmptyCoroutineContext.INSTANCE,
                start != null ? start : CoroutineStart.DEFAULT,
                block);
    }
}
