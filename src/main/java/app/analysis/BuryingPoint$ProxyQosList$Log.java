/*
 * Supplies the fixed log text "on proxy qos list ready" for the proxy QoS list task, with no
 * thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$ProxyQosList$Log extends Lambda implements Function0 {
   public static final BuryingPoint$ProxyQosList$Log INSTANCE = new BuryingPoint$ProxyQosList$Log();

   public final String invoke() {
      return "on proxy qos list ready";
   }

   public BuryingPoint$ProxyQosList$Log() {
      super(0);
   }
}
