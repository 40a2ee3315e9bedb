/*
 * Builds the log line for the API call result task, tagged with the id of the thread the task runs
 * on.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$ApiCallResult$Log extends Lambda implements Function0 {
   /**
    * Holds no state, so every task shares this one instance.
    */
   public static final BuryingPoint$ApiCallResult$Log INSTANCE = new BuryingPoint$ApiCallResult$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "apiCallResult analysis thread id=" + thread.getId();
   }

   public BuryingPoint$ApiCallResult$Log() {
      super(0);
   }
}
