/*
 * Writes the step passed to BuryingPoint.step onto the connect event, running on the analytics
 * dispatcher. No other event receives it.
 */
package app.analysis;

import app.analysis.event.ConnectEvent;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$step$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$Step extends SuspendLambda implements Function2<Object, Object, Object> {
   // Any int is stored as given; each call runs its own task and calls setStep again.
   public final int step;

   public BuryingPoint$Step(int step, Continuation completion) {
      super(2, completion);
      this.step = step;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$Step$Log.INSTANCE);
      ConnectEvent connectEvent = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      // With no connect event, the step is dropped rather than held for later.
      if(connectEvent!=null) {
         connectEvent.setStep(step);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // create copies the step into a new task; invoke then runs it straight away with Unit.
      return (Continuation)new BuryingPoint$Step(step, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$Step)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
