package app.analysis;

import app.SdkScope;

import aNAh.aNAa.aNAf_2;
import aNAh.aNAa.aNBK;

import com.miderex.core.analyse.Traffic;
import com.miderex.core.model.ProxyQos;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class BuryingPoint implements CoroutineScope{
    public static final BuryingPoint INSTANCE = new BuryingPoint();
    public final AnalysisApi getApi() {
        return AnalysisApi.Companion.getInstance();
    }

    public static final String TAG = "BuryingPoint";

    // Host packages for which the SDK init count is not reported
    public static final List<String> privacyPackages = CollectionsKt.listOf("com.flatfish.cal.privacy");

    @Override
    public CoroutineContext getCoroutineContext() {
        return SdkScope.INSTANCE.getParentJob().plus(aNBK.aNAd);
    }

    public final void reportSdkInitCount() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$SdkInitCount(null), 3, null);
    }

    public final void reportSingleConnectEnd() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$SingleConnectEnd(null), 3, null);
    }

    public final void reportConnectStrategy(int strategy) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$ConnectStrategy(strategy, null), 3, null);
    }

    public final void start() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$Start(null), 3, null);
    }

    public final void success() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$Success(null), 3, null);
    }

    public final void tries() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$Tries(null), 3, null);
    }

    public final void connectApi(int value) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$ConnectApi(value, null), 3, null);
    }

    public final void userStop() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$UserStop(null), 3, null);
    }

    public final void changeVpn() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$ChangeVpn(null), 3, null);
    }
    public final void auto(int value){
         aNAf_2.aNAa(this, null, null, new BuryingPoint$Auto(value, null), 3, null);
    }
    public final void fetchServersFail() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$FetchServersFail(null), 3, null);
    }

    public final void establishServiceFail() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$EstablishServiceFail(null), 3, null);
    }

    public final void vpsId(int vpsId) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$VpsId(vpsId, null), 3, null);
    }

    public final void cityId(int cityId) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$CityId(cityId, null), 3, null);
    }

    public final void onConnectStartEnd() {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$OnConnectStartEnd(null), 3, null);
    }

    public final void step(int step) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$Step(step, null), 3, null);
    }

    public final void disconnectEnd(Traffic traffic, int reason) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$DisconnectEnd(traffic, reason, null), 3, null);
    }

    public final void onConfigTimeStamp(long timeStamp) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$OnConfigTimeStamp(timeStamp, null), 3, null);
    }

    public final void proxyQosList(List<ProxyQos> proxyQosList) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$ProxyQosList(proxyQosList, null), 3, null);
    }

    public final void reportConnectCount(int count) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$ConnectCount(count, null), 3, null);
    }

    public final void reportApiCallResult(String api, boolean success, Object result, long costTime) {
         aNAf_2.aNAa(this, null, null, new BuryingPoint$ApiCallResult(api, success, result, costTime, null), 3, null);
    }

    final List<String> getPrivacyPackages() {
        return privacyPackages;
    }

}
