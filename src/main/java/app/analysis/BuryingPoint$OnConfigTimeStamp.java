/*
 * Writes one config time stamp into both the connect event and the connect start event once
 * BuryingPoint.onConfigTimeStamp launches it on the analytics dispatcher. Each event comes fresh
 * from getApi and is skipped when null, so one missing event does not block the other.
 */
package app.analysis;

import app.analysis.event.ConnectEvent;
import app.analysis.event.ConnectStartEvent;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$onConfigTimeStamp$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$OnConfigTimeStamp extends SuspendLambda implements Function2<Object, Object, Object> {
   // A long stored as given on both events; its unit and source are up to the caller.
   public final long timeStamp;

   public BuryingPoint$OnConfigTimeStamp(long timeStamp, Continuation completion) {
      super(2, completion);
      this.timeStamp = timeStamp;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$OnConfigTimeStamp$Log.INSTANCE);
      ConnectEvent connectEvent = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      if(connectEvent!=null) {
         connectEvent.setConfigTimeStamp(timeStamp);
      }
      ConnectStartEvent connectStartEvent = BuryingPoint.INSTANCE.getApi().getConnectStartEvent();
      if(connectStartEvent!= null) {
         connectStartEvent.setConfigTimeStamp(timeStamp);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Copies the time stamp into a new task tied to the given completion; the scope argument
      // plays no part.
      return (Continuation)new BuryingPoint$OnConfigTimeStamp(timeStamp, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$OnConfigTimeStamp)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
