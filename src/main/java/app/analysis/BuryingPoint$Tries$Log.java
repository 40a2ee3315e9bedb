/*
 * Builds the log line for the tries task: "tries analysis thread id=" followed by the id of the
 * thread running the task.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$Tries$Log extends Lambda implements Function0 {
   public static final BuryingPoint$Tries$Log INSTANCE = new BuryingPoint$Tries$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "tries analysis thread id=" + thread.getId();
   }

   public BuryingPoint$Tries$Log() {
      super(0);
   }
}
