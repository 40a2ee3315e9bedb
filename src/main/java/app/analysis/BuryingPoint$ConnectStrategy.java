/*
 * Records the strategy passed to BuryingPoint.reportConnectStrategy on the connect start event,
 * running on the analytics dispatcher. When getApi returns no connect start event, the value is
 * dropped.
 */
package app.analysis;

import app.analysis.event.ConnectStartEvent;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$connectStrategy$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$ConnectStrategy extends SuspendLambda implements Function2<Object, Object, Object> {
   // Stored unchanged; what the int means is left to the connect start event's setStrategy.
   public final int strategy;

   public BuryingPoint$ConnectStrategy(int strategy, Continuation completion) {
      super(2, completion);
      this.strategy = strategy;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$ConnectStrategy$Log.INSTANCE);
      ConnectStartEvent connectStartEvent = BuryingPoint.INSTANCE.getApi().getConnectStartEvent();
      if(connectStartEvent!= null) {
         connectStartEvent.setStrategy(strategy);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Each create call copies the strategy into a new task bound to the given completion, so
      // each launch runs its own copy.
      return (Continuation)new BuryingPoint$ConnectStrategy(strategy, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$ConnectStrategy)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
