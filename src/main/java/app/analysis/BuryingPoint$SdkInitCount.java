/*
 * Reports one SDK init through AnalysisApi.reportInitCount, unless the host app's package name is
 * in BuryingPoint's privacy list. BuryingPoint.reportSdkInitCount launches it on the analytics
 * dispatcher.
 */
package app.analysis;

import app.common.context.ContextHolder;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$sdkInitCount$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$SdkInitCount extends SuspendLambda implements Function2<Object, Object, Object> {
   public BuryingPoint$SdkInitCount(Continuation completion) {
      super(2, completion);
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The log line is written before the package check, so it appears for skipped hosts too.
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$SdkInitCount$Log.INSTANCE);
      // Privacy host packages are not counted
      if (BuryingPoint.INSTANCE.getPrivacyPackages().contains(ContextHolder.getInstance().getContext().getPackageName())) {
         return Unit.INSTANCE;
      } else {
         // Reached when the host package name, taken from the Context that ContextHolder holds,
         // matches no list entry exactly. Each call then reports one init.
         BuryingPoint.INSTANCE.getApi().reportInitCount();
         return Unit.INSTANCE;
      }
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)new BuryingPoint$SdkInitCount(completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$SdkInitCount)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
