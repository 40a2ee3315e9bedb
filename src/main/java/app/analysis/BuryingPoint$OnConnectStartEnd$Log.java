/*
 * Supplies the fixed "on connect start end" text for the log line of the connect start end task.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$OnConnectStartEnd$Log extends Lambda implements Function0 {
   public static final BuryingPoint$OnConnectStartEnd$Log INSTANCE = new BuryingPoint$OnConnectStartEnd$Log();

   public final String invoke() {
      return "on connect start end";
   }

   public BuryingPoint$OnConnectStartEnd$Log() {
      super(0);
   }
}
