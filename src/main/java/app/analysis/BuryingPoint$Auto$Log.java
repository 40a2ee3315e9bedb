/*
 * Builds the log line for the auto task: the text "start analysis", the same as the start task's
 * line, followed by the current thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$Auto$Log extends Lambda implements Function0 {
   public static final BuryingPoint$Auto$Log INSTANCE = new BuryingPoint$Auto$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "start analysis thread id=" + thread.getId();
   }

   public BuryingPoint$Auto$Log() {
      super(0);
   }
}
