/*
 * Builds the log line for the success task: "success analysis thread id=" plus the id of the
 * thread the task runs on.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$Success$Log extends Lambda implements Function0 {
   public static final BuryingPoint$Success$Log INSTANCE = new BuryingPoint$Success$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "success analysis thread id=" + thread.getId();
   }

   public BuryingPoint$Success$Log() {
      super(0);
   }
}
