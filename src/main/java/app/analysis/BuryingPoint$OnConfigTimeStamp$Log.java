/*
 * Supplies the fixed log text for the config time stamp task, "on config time stamp known", with
 * no thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$OnConfigTimeStamp$Log extends Lambda implements Function0 {
   public static final BuryingPoint$OnConfigTimeStamp$Log INSTANCE = new BuryingPoint$OnConfigTimeStamp$Log();

   public final String invoke() {
      return "on config time stamp known";
   }

   public BuryingPoint$OnConfigTimeStamp$Log() {
      super(0);
   }
}
