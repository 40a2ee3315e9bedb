/*
 * Builds the log line for the SDK init count task: "sdkInitCount analysis thread id=" followed by
 * the id of the thread running the check.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$SdkInitCount$Log extends Lambda implements Function0 {
   public static final BuryingPoint$SdkInitCount$Log INSTANCE = new BuryingPoint$SdkInitCount$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "sdkInitCount analysis thread id=" + thread.getId();
   }

   public BuryingPoint$SdkInitCount$Log() {
      super(0);
   }
}
