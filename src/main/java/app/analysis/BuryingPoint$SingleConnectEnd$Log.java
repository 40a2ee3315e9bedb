/*
 * Supplies the fixed "single connect end" log text for the single connect end task, with no thread
 * id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$SingleConnectEnd$Log extends Lambda implements Function0 {
   public static final BuryingPoint$SingleConnectEnd$Log INSTANCE = new BuryingPoint$SingleConnectEnd$Log();

   public final String invoke() {
      return "single connect end";
   }

   public BuryingPoint$SingleConnectEnd$Log() {
      super(0);
   }
}
