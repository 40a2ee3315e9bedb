/*
 * Calls end on the connect start event when BuryingPoint.onConnectStartEnd is called, doing the
 * work on the analytics dispatcher. BuryingPoint.start calls start on that same event, and this
 * task calls end on it.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$onConnectStartEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$OnConnectStartEnd extends SuspendLambda implements Function2<Object, Object, Object> {
   public BuryingPoint$OnConnectStartEnd(Continuation completion) {
      super(2, completion);
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$OnConnectStartEnd$Log.INSTANCE);
      ConnectStartEvent connectStartEvent = BuryingPoint.INSTANCE.getApi().getConnectStartEvent();
      // With no connect start event, end is not called and nothing else happens.
      if(connectStartEvent!= null) {
         connectStartEvent.end();
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // No values are captured, so the new task needs only the completion.
      return (Continuation)new BuryingPoint$OnConnectStartEnd(completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$OnConnectStartEnd)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
