/*
 * Closes the connect event as a failed attempt with fail type 1 and reports it, after
 * BuryingPoint.fetchServersFail launches the task on the analytics dispatcher.
 */
package app.analysis;

import app.analysis.event.ConnectEvent;
import app.vpn.manager.VpnManager;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$fetchServersFail$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$FetchServersFail extends SuspendLambda implements Function2<Object, Object, Object> {
   public BuryingPoint$FetchServersFail(Continuation completion) {
      super(2, completion);
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$FetchServersFail$Log.INSTANCE);
      ConnectEvent analysis = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      if(analysis != null) {
         // The try is counted first, so a failure still adds to the event's try count;
         // BuryingPoint.tries also calls addTry, on its own.
         analysis.addTry();
         if(analysis != null) {
            // City and VPS ids are set to -1 on the connect event only; the disconnect and session
            // events keep what cityId and vpsId wrote.
            analysis.setCityId(-1);
            if(analysis != null) {
               analysis.setFailType(1);
               if(analysis != null) {
                  analysis.setVpsId(-1);
                  if(analysis != null) {
                     analysis.setSuccess(false);
                     if(analysis != null) {
                        // Duration -1 is set before finish runs, and report comes only after
                        // finish and proxyAll, so report sees every field filled in.
                        analysis.setDuration(-1L);
                        if(analysis != null) {
                           analysis.finish();
                           if(analysis != null) {
                              analysis.setProxyAll(VpnManager.INSTANCE.hasNoAppFilter());
                              if(analysis != null) {
                                 analysis.report();
                              }
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)new BuryingPoint$FetchServersFail(completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$FetchServersFail)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
