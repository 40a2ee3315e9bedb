/*
 * Builds the log line for the VPS id task. Its text reads "start analysis thread id=", the same as
 * Start's, plus the current thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$VpsId$Log extends Lambda implements Function0 {
   public static final BuryingPoint$VpsId$Log INSTANCE = new BuryingPoint$VpsId$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "start analysis thread id=" + thread.getId();
   }

   public BuryingPoint$VpsId$Log() {
      super(0);
   }
}
