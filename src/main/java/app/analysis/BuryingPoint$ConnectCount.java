/*
 * Spreads one connect count across the connect, disconnect, session and connect start events that
 * AnalysisApi exposes. BuryingPoint.reportConnectCount launches it on the analytics dispatcher.
 * Each event is read from getApi afresh and skipped when null.
 */
package app.analysis;

import app.analysis.event.ConnectEvent;
import app.analysis.event.ConnectStartEvent;
import app.analysis.event.DisconnectEvent;
import app.analysis.event.SessionEvent;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$connectCount$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$ConnectCount extends SuspendLambda implements Function2<Object, Object, Object> {
   // Copied as is into every event; a count of 0 or a negative count is written like any other.
   public final int count;

   public BuryingPoint$ConnectCount(int count, Continuation completion) {
      super(2, completion);
      this.count = count;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The log line goes out before any event is touched, so it appears even when every event is
      // null.
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$ConnectCount$Log.INSTANCE);
      ConnectEvent connectEvent = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      if(connectEvent!=null) {
         connectEvent.setConnectCount(count);
      }
      DisconnectEvent disconnectEvent = BuryingPoint.INSTANCE.getApi().getDisconnectEvent();
      if(disconnectEvent!=null) {
         disconnectEvent.setConnectCount(count);
      }
      SessionEvent sessionEvent = BuryingPoint.INSTANCE.getApi().getSessionEvent();
      if(sessionEvent!=null) {
         sessionEvent.setConnectCount(count);
      }
      // Unlike CityId, VpsId and Auto, this task also updates the connect start event, so the
      // count appears there too.
      ConnectStartEvent connectStartEvent = BuryingPoint.INSTANCE.getApi().getConnectStartEvent();
      if(connectStartEvent!= null) {
         connectStartEvent.setConnectCount(count);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)new BuryingPoint$ConnectCount(count, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$ConnectCount)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
