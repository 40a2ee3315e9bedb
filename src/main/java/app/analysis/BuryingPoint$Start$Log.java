/*
 * Builds the log line for the start task, "start analysis thread id=" plus the current thread id;
 * Auto and VpsId log the same text.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$Start$Log extends Lambda implements Function0 {
   public static final BuryingPoint$Start$Log INSTANCE = new BuryingPoint$Start$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "start analysis thread id=" + thread.getId();
   }

   public BuryingPoint$Start$Log() {
      super(0);
   }
}
