/*
 * Builds the log line for the user stop task: "userStop analysis thread id=" plus the id of the
 * thread the task runs on.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$UserStop$Log extends Lambda implements Function0 {
   public static final BuryingPoint$UserStop$Log INSTANCE = new BuryingPoint$UserStop$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "userStop analysis thread id=" + thread.getId();
   }

   public BuryingPoint$UserStop$Log() {
      super(0);
   }
}
