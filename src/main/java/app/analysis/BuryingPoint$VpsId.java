/*
 * Writes one VPS id into the connect, disconnect and session events once BuryingPoint.vpsId
 * launches it on the analytics dispatcher. The connect start event is not touched. Each event is
 * read from getApi at run time and skipped when null.
 */
package app.analysis;

import app.analysis.event.ConnectEvent;
import app.analysis.event.DisconnectEvent;
import app.analysis.event.SessionEvent;

import com.miderex.core.util.NoLog;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$vpsId$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$VpsId extends SuspendLambda implements Function2<Object, Object, Object> {
   // Stored as given. FetchServersFail later sets the connect event's VPS id to -1, but the
   // disconnect and session events keep this value.
   public final int vpsId;

   public BuryingPoint$VpsId(int vpsId, Continuation completion) {
      super(2, completion);
      this.vpsId = vpsId;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      // The log is written first, so it appears even if all three events are null.
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$VpsId$Log.INSTANCE);
      ConnectEvent connectEvent = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      if(connectEvent!=null) {
         connectEvent.setVpsId(vpsId);
      }
      DisconnectEvent disconnectEvent = BuryingPoint.INSTANCE.getApi().getDisconnectEvent();
      if(disconnectEvent!=null) {
         disconnectEvent.setVpsId(vpsId);
      }
      SessionEvent sessionEvent = BuryingPoint.INSTANCE.getApi().getSessionEvent();
      if(sessionEvent!=null) {
         sessionEvent.setVpsId(vpsId);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // create copies the id into a new task; the scope argument is ignored.
      return (Continuation)new BuryingPoint$VpsId(vpsId, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$VpsId)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
