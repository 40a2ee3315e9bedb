/*
 * Writes one log line, tagged with BuryingPoint's TAG, when BuryingPoint.reportSingleConnectEnd is
 * called. It reads and changes no events and reports nothing to AnalysisApi. The work still goes
 * through the analytics dispatcher, so the line appears in order with the other tasks' lines.
 */
package app.analysis;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$singleConnectEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$SingleConnectEnd extends SuspendLambda implements Function2<Object, Object, Object> {
   public BuryingPoint$SingleConnectEnd(Continuation completion) {
      super(2, completion);
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$SingleConnectEnd$Log.INSTANCE);
      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Nothing is captured, so create passes on only the completion.
      return (Continuation)new BuryingPoint$SingleConnectEnd(completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$SingleConnectEnd)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
