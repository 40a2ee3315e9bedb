/*
 * Supplies the fixed "connect count known" log text for the connect count task, with no thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$ConnectCount$Log extends Lambda implements Function0 {
   public static final BuryingPoint$ConnectCount$Log INSTANCE = new BuryingPoint$ConnectCount$Log();

   public final String invoke() {
      return "on connect count known";
   }

   public BuryingPoint$ConnectCount$Log() {
      super(0);
   }
}
