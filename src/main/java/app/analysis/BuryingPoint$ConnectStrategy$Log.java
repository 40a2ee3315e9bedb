/*
 * Supplies the fixed "on connect strategy" text for the connect strategy task's log line, with no
 * thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$ConnectStrategy$Log extends Lambda implements Function0 {
   public static final BuryingPoint$ConnectStrategy$Log INSTANCE = new BuryingPoint$ConnectStrategy$Log();

   public final String invoke() {
      return "on connect strategy";
   }

   public BuryingPoint$ConnectStrategy$Log() {
      super(0);
   }
}
