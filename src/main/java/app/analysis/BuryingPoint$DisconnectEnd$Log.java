/*
 * Builds the first log line of the disconnect end task: "disconnectEnd analysis thread id=" plus
 * the id of the thread running it.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$DisconnectEnd$Log extends Lambda implements Function0 {
   public static final BuryingPoint$DisconnectEnd$Log INSTANCE = new BuryingPoint$DisconnectEnd$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "disconnectEnd analysis thread id=" + thread.getId();
   }

   public BuryingPoint$DisconnectEnd$Log() {
      super(0);
   }
}
