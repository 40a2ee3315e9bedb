/*
 * Forwards analytics calls from the rest of the SDK to AnalysisApi's events without blocking the
 * caller: each public method launches one task object on this scope and returns at once. The
 * scope's context joins SdkScope's parent job with a single-task dispatcher, so the tasks run one
 * after another in the background. Each task reads the current events from getApi when it runs,
 * not when it was called. Callers get no result and no signal of completion.
 */
package app.analysis;

import app.SdkScope;

import com.miderex.core.analyse.Traffic;
import com.miderex.core.model.ProxyQos;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.List;

public final class BuryingPoint implements CoroutineScope{
    /**
     * The one instance every task refers to for TAG, getApi and the privacy list.
     */
    public static final BuryingPoint INSTANCE = new BuryingPoint();
    public final AnalysisApi getApi() {
        // Looked up on every call, so tasks always use whatever instance AnalysisApi.Companion
        // returns at run time.
        return AnalysisApi.Companion.getInstance();
    }

    public static final String TAG = "BuryingPoint";

    // Host packages for which the SDK init count is not reported
    public static final List<String> privacyPackages = CollectionsKt.listOf("com.flatfish.cal.privacy");

    // Dispatchers.IO one task at a time, so the analytics calls reach their events in the order made
    private static final CoroutineDispatcher dispatcher = Dispatchers.getIO().limitedParallelism(1);

    @Override
    public CoroutineContext getCoroutineContext() {
        // Launched tasks become children of SdkScope's parent job, so cancelling that job also
        // cancels tasks still waiting to run.
        return SdkScope.INSTANCE.getParentJob().plus(dispatcher);
    }

    public final void reportSdkInitCount() {
         // The null continuation is expected: launch gives each task its completion through create
         // when the coroutine starts. EmptyCoroutineContext adds nothing to the scope's own
         // context.
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$SdkInitCount(null));
    }

    public final void reportSingleConnectEnd() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$SingleConnectEnd(null));
    }

    public final void reportConnectStrategy(int strategy) {
         // The argument is captured in the task at call time, so the value passed now is applied
         // later even if the caller's state has since moved on.
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$ConnectStrategy(strategy, null));
    }

    public final void start() {
         // start should be launched before the calls that fill in events, because tasks run in
         // launch order and start clears the connect event.
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$Start(null));
    }

    public final void success() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$Success(null));
    }

    public final void tries() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$Tries(null));
    }

    public final void connectApi(int value) {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$ConnectApi(value, null));
    }

    public final void userStop() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$UserStop(null));
    }

    public final void changeVpn() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$ChangeVpn(null));
    }
    public final void auto(int value){
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$Auto(value, null));
    }
    public final void fetchServersFail() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$FetchServersFail(null));
    }

    public final void establishServiceFail() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$EstablishServiceFail(null));
    }

    public final void vpsId(int vpsId) {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$VpsId(vpsId, null));
    }

    public final void cityId(int cityId) {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$CityId(cityId, null));
    }

    public final void onConnectStartEnd() {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$OnConnectStartEnd(null));
    }

    public final void step(int step) {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$Step(step, null));
    }

    public final void disconnectEnd(Traffic traffic, int reason) {
         // traffic may be null; reason is compared with 4 and with the event's stored reason, as
         // DisconnectEnd shows.
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$DisconnectEnd(traffic, reason, null));
    }

    public final void onConfigTimeStamp(long timeStamp) {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$OnConfigTimeStamp(timeStamp, null));
    }

    public final void proxyQosList(List<ProxyQos> proxyQosList) {
         // The list reference itself is captured, not a copy.
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$ProxyQosList(proxyQosList, null));
    }

    public final void reportConnectCount(int count) {
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$ConnectCount(count, null));
    }

    public final void reportApiCallResult(String api, boolean success, Object result, long costTime) {
         // result is an Object and is passed through to AnalysisApi without any conversion.
         BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BuryingPoint$ApiCallResult(api, success, result, costTime, null));
    }

    final List<String> getPrivacyPackages() {
        // Package-private so that tasks in this package, such as SdkInitCount, can read the
        // privacy list.
        return privacyPackages;
    }

}
