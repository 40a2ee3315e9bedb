/*
 * Builds the log line for the city id task with the current thread id; it reads no state and is
 * shared as one instance.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$CityId$Log extends Lambda implements Function0 {
   public static final BuryingPoint$CityId$Log INSTANCE = new BuryingPoint$CityId$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "cityId analysis thread id=" + thread.getId();
   }

   public BuryingPoint$CityId$Log() {
      super(0);
   }
}
