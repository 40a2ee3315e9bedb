/*
 * Writes one city id into the connect, disconnect and session events once BuryingPoint.cityId
 * launches it on the analytics dispatcher. The connect start event is left as is. Each event is
 * looked up through getApi at that moment and skipped if null.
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

@DebugMetadata(c = "com.miderex.sdk.analysis.BuryingPoint$cityId$1", f = "BuryingPoint.kt", l = {}, m = "invokeSuspend")
public final class BuryingPoint$CityId extends SuspendLambda implements Function2<Object, Object, Object> {
   // Any int is stored as given. FetchServersFail later overwrites the connect event's copy with
   // -1, while the disconnect and session copies keep this value.
   public final int cityId;

   public BuryingPoint$CityId(int cityId, Continuation completion) {
      super(2, completion);
      this.cityId = cityId;
   }

   public Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      NoLog.e(BuryingPoint.INSTANCE.TAG, BuryingPoint$CityId$Log.INSTANCE);
      ConnectEvent connectEvent = BuryingPoint.INSTANCE.getApi().getConnectEvent();
      if(connectEvent!=null) {
         connectEvent.setCityId(cityId);
      }
      DisconnectEvent disconnectEvent = BuryingPoint.INSTANCE.getApi().getDisconnectEvent();
      if(disconnectEvent!=null) {
         disconnectEvent.setCityId(cityId);
      }
      SessionEvent sessionEvent = BuryingPoint.INSTANCE.getApi().getSessionEvent();
      if(sessionEvent!=null) {
         sessionEvent.setCityId(cityId);
      }

      return Unit.INSTANCE;
   }

   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Makes a new task carrying the same city id; the first argument is not used.
      return (Continuation)new BuryingPoint$CityId(cityId, completion);
   }

   public final Object invoke(Object scope, Object completion) {
      return ((BuryingPoint$CityId)(Object)this.create(scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }
}
