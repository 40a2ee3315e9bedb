/*
 * Stores the int passed to BuryingPoint.connectApi on the connect start event only, running on the
 * analytics dispatcher. The other events never see this value.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$connectApi$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$ConnectApi extends SuspendLambda implements Function2<Object, Object, Object> {
   // Any int is kept as given; nothing here checks its range.
   public final int value;

   public BuryingPoint$ConnectApi(int value, Continuation completion) {
      super(2, completion);
      this.value = value;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$ConnectApi$Log.INSTANCE);
      ConnectStartEvent connectStartEvent = BuryingPoint.INSTANCE.getApi().getConnectStartEvent();
      // When getApi has no connect start event, the value is dropped, not held for later.
      if(connectStartEvent!= null) {
         connectStartEvent.setConnectApi(value);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)new BuryingPoint$ConnectApi(this.value, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      // create yields a fresh task with the same value, which invokeSuspend then runs at once with
      // Unit as the resume value.
      return ((BuryingPoint$ConnectApi)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
