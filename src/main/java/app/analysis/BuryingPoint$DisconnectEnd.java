/*
 * Completes and reports the disconnect event when BuryingPoint.disconnectEnd is called with the
 * traffic figures and an end reason. On the analytics dispatcher it stops the event, copies the
 * four traffic totals and maxima, settles the reason, sets proxyAll and then calls report, so
 * every field is filled before report runs. A missing disconnect event skips all of this, but the
 * proxyAll log line is still written.
 */
package app.analysis;

import app.analysis.event.DisconnectEvent;
import app.vpn.manager.VpnManager;

import com.miderex.core.analyse.Traffic;
import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$disconnectEnd$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$DisconnectEnd extends SuspendLambda implements Function2<Object, Object, Object> {
   // May be null; each traffic field on the event then becomes null.
   public final Traffic traffic;
   public final int reason;

   public BuryingPoint$DisconnectEnd(Traffic traffic, int reason, Continuation completion) {
      super(2, completion);
      this.traffic = traffic;
      this.reason = reason;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$DisconnectEnd$Log.INSTANCE);
      DisconnectEvent analysis = BuryingPoint.INSTANCE.getApi().getDisconnectEvent();
      if(analysis != null) {
         analysis.stop();
         if(analysis != null) {
            analysis.setRxRateMax(traffic != null ? traffic.getRxRateMax() : null);
            if(analysis != null) {
               analysis.setRxTotal(traffic != null ? traffic.getRxTotal() : null);
               if(analysis != null) {
                  analysis.setTxRateMax(traffic != null ? traffic.getTxRateMax() : null);
                  if(analysis != null) {
                     analysis.setTxTotal(traffic != null ? traffic.getTxTotal() : null);
                     if(analysis != null) {
                        // A reason set earlier by userStop (0) or changeVpn (1) is kept unless the
                        // reason passed here is 4; only an event still at -1 takes any other
                        // reason. Example: userStop then disconnectEnd(t, 2) keeps 0, an event at
                        // -1 with reason 2 stores 2, and disconnectEnd(t, 4) stores 4 whatever was
                        // there.
                        if(reason == 4 || analysis.getReason() == -1){
                           analysis.setReason(reason);
                        }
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
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$DisconnectEnd$ProxyLog.INSTANCE);
      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)new BuryingPoint$DisconnectEnd(traffic, reason, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$DisconnectEnd)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
