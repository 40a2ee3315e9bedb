package app.analysis;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$apiCallResult$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$ApiCallResult extends SuspendLambda implements Function2<Object, Object, Object> {
   public BuryingPoint$ApiCallResult(Continuation completion) {
      super(2, completion);
   }

   public Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$ApiCallResult$Log.INSTANCE);
      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      BuryingPoint$ApiCallResult continuation = new BuryingPoint$ApiCallResult(completion);
      CoroutineScope scope = (CoroutineScope)value;
      return (Continuation)continuation;
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$ApiCallResult)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
