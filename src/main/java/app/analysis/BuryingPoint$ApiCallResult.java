/*
 * Carries one API call's outcome onto the analytics dispatcher and hands it to
 * AnalysisApi.reportApiCallResult there. BuryingPoint.reportApiCallResult creates and launches it.
 * invoke builds a fresh copy via create and runs invokeSuspend, which logs and then forwards the
 * four captured values unchanged.
 */
package app.analysis;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$apiCallResult$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$ApiCallResult extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String api;
   public final boolean success;
   // Passed through untouched to reportApiCallResult. invokeSuspend reads it as this.result
   // because its own parameter has the same name.
   public final Object result;
   public final long costTime;

   public BuryingPoint$ApiCallResult(String api, boolean success, Object result, long costTime, Continuation completion) {
      super(2, completion);
      this.api = api;
      this.success = success;
      this.result = result;
      this.costTime = costTime;
   }

   public Object invokeSuspend(Object result) {
      // invoke passes Unit.INSTANCE, which is not a failure, so on that path this never throws.
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$ApiCallResult$Log.INSTANCE);
      BuryingPoint.INSTANCE.getApi().reportApiCallResult(api, success, this.result, costTime);
      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)new BuryingPoint$ApiCallResult(api, success, result, costTime, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$ApiCallResult)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
