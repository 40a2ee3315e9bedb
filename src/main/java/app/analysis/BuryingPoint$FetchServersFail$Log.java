/*
 * Builds the log line for the fetch servers failure task: "fetchServersFail analysis thread id="
 * followed by the id of the current thread.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$FetchServersFail$Log extends Lambda implements Function0 {
   /**
    * One stateless instance serves every run.
    */
   public static final BuryingPoint$FetchServersFail$Log INSTANCE = new BuryingPoint$FetchServersFail$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "fetchServersFail analysis thread id=" + thread.getId();
   }

   public BuryingPoint$FetchServersFail$Log() {
      super(0);
   }
}
