/*
 * Builds the log line for the step task: "step analysis thread id=" followed by the id of the
 * thread running it.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$Step$Log extends Lambda implements Function0 {
   public static final BuryingPoint$Step$Log INSTANCE = new BuryingPoint$Step$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "step analysis thread id=" + thread.getId();
   }

   public BuryingPoint$Step$Log() {
      super(0);
   }
}
