/*
 * Supplies the fixed log text for the connect API task; unlike most of the other log lambdas, it
 * adds no thread id.
 */
package app.analysis;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$ConnectApi$Log extends Lambda implements Function0 {
   public static final BuryingPoint$ConnectApi$Log INSTANCE = new BuryingPoint$ConnectApi$Log();

   public final String invoke() {
      return "on connect api";
   }

   public BuryingPoint$ConnectApi$Log() {
      super(0);
   }
}
