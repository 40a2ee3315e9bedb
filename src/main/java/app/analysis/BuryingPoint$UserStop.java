/*
 * Sets the disconnect event's reason to 0 when BuryingPoint.userStop is called, running on the
 * analytics dispatcher.
 */
package app.analysis;

import app.analysis.event.DisconnectEvent;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$userStop$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$UserStop extends SuspendLambda implements Function2<Object, Object, Object> {
   public BuryingPoint$UserStop(Continuation completion) {
      super(2, completion);
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$UserStop$Log.INSTANCE);
      DisconnectEvent disconnectEvent = BuryingPoint.INSTANCE.getApi().getDisconnectEvent();
      // Without a disconnect event, the stop leaves no trace in any event.
      if(disconnectEvent!=null) {
         // DisconnectEnd keeps this 0 unless its own reason is 4. For example, userStop then
         // disconnectEnd(t, 3) reports 0, while disconnectEnd(t, 4) reports 4.
         disconnectEvent.setReason(0);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // create builds a fresh task from the completion alone.
      return (Continuation)new BuryingPoint$UserStop(completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$UserStop)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
