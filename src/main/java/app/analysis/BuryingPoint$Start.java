/*
 * Begins a new tracking round when BuryingPoint.start is called. On the analytics dispatcher it
 * resets EventSession, clears the connect event, and then starts the connect, disconnect, session
 * and connect start events. Each event is read from getApi and skipped when null.
 */
package app.analysis;

import app.analysis.event.ConnectEvent;
import app.analysis.event.ConnectStartEvent;
import app.analysis.event.DisconnectEvent;
import app.analysis.event.EventSession;
import app.analysis.event.SessionEvent;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$start$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$Start extends SuspendLambda implements Function2<Object, Object, Object> {
   public BuryingPoint$Start(Continuation completion) {
      super(2, completion);
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$Start$Log.INSTANCE);
      // Only the connect event is cleared. The other three are started without a clear, so
      // whatever they still hold is left to their own start methods.
      EventSession.INSTANCE.reset();
      ConnectEvent connectEvent = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      if(connectEvent!=null) {
         connectEvent.clear();
      }
      // The connect event is fetched again after clear, so start runs on whatever getConnectEvent
      // returns at that point.
      connectEvent = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      if(connectEvent!=null) {
         connectEvent.start();
      }
      DisconnectEvent disconnectEvent = BuryingPoint.INSTANCE.getApi().getDisconnectEvent();
      if(disconnectEvent!=null) {
         disconnectEvent.start();
      }
      SessionEvent sessionEvent = BuryingPoint.INSTANCE.getApi().getSessionEvent();
      if(sessionEvent!=null) {
         sessionEvent.start();
      }
      ConnectStartEvent connectStartEvent = BuryingPoint.INSTANCE.getApi().getConnectStartEvent();
      if(connectStartEvent!= null) {
         // Later tasks such as CityId, VpsId and Step fill in these started events, and Success,
         // FetchServersFail or DisconnectEnd report them.
         connectStartEvent.start();
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      return (Continuation)new BuryingPoint$Start(completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$Start)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
