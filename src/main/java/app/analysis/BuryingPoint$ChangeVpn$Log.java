/*
 * Builds the log line for the change VPN task, ending with the id of the thread that runs it.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$ChangeVpn$Log extends Lambda implements Function0 {
   /**
    * One shared, stateless instance.
    */
   public static final BuryingPoint$ChangeVpn$Log INSTANCE = new BuryingPoint$ChangeVpn$Log();

   public final String invoke() {
      Thread thread = Thread.currentThread();
      return "changeVpn analysis thread id=" + thread.getId();
   }

   public BuryingPoint$ChangeVpn$Log() {
      super(0);
   }
}
