/*
 * Builds the log line written after the disconnect report. It shows proxyAll as read from
 * VpnManager.hasNoAppFilter at the moment the lambda runs.
 */
package app.analysis;

import app.vpn.manager.VpnManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BuryingPoint$DisconnectEnd$ProxyLog extends Lambda implements Function0 {
   public static final BuryingPoint$DisconnectEnd$ProxyLog INSTANCE = new BuryingPoint$DisconnectEnd$ProxyLog();

   public final String invoke() {
      boolean proxyAll = VpnManager.INSTANCE.hasNoAppFilter();
      return "proxyAll=" + proxyAll;
   }

   public BuryingPoint$DisconnectEnd$ProxyLog() {
      super(0);
   }
}
