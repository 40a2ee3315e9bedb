/*
 * Builds the log line for the establish service failure task. Its text begins "fetchServersFail",
 * the same as FetchServersFail$Log, and ends with the thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$EstablishServiceFail$Log extends Lambda implements Function0 {
   public static final BuryingPoint$EstablishServiceFail$Log INSTANCE = new BuryingPoint$EstablishServiceFail$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "fetchServersFail analysis thread id=" + thread.getId();
   }

   public BuryingPoint$EstablishServiceFail$Log() {
      super(0);
   }
}
