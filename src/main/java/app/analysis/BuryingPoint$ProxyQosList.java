/*
 * Hands a list of ProxyQos entries to AnalysisApi.reportProxyQos on the analytics dispatcher,
 * after BuryingPoint.proxyQosList launches the task. No event object is touched.
 */
package app.analysis;

import com.miderex.core.model.ProxyQos;
import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$proxyQosList$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$ProxyQosList extends SuspendLambda implements Function2<Object, Object, Object> {
   // The field holds the caller's list reference. If the caller changes the list before the task
   // runs, the report sees the changed list.
   public final List<ProxyQos> proxyQosList;

   public BuryingPoint$ProxyQosList(List<ProxyQos> proxyQosList, Continuation completion) {
      super(2, completion);
      this.proxyQosList = proxyQosList;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$ProxyQosList$Log.INSTANCE);
      // Passed on as given, whether empty or null; this task does no checks of its own.
      BuryingPoint.INSTANCE.getApi().reportProxyQos(proxyQosList);
      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // create reuses the same list reference.
      return (Continuation)new BuryingPoint$ProxyQosList(proxyQosList, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$ProxyQosList)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
