/*
 * Drives the home screen from ConnectModel. initModels gives the model the permission and close
 * callbacks, observes its state and loads servers; initViews wires the connect button and the app
 * grid. Each state is applied to the label, its colour, the button text and the progress
 * indicator. The model's permission request waits on a deferred until onActivityResult completes
 * it. Deep links of the app's scheme start an auto-connect once the screen is resumed.
 */
package com.mitenex.logic.main

import android.content.Intent
import android.net.VpnService
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.main.data.ads.AdManager
import com.free.vpn.library.base.BaseActivity
import com.mitenex.logic.R
import com.mitenex.logic.main.adapter.AppListAdapter
import com.mitenex.logic.main.model.ConnectModel
import com.mitenex.logic.main.model.ConnectModel.ConnectState
import kotlinx.coroutines.CompletableDeferred

/**
 * Home: the connection state, the connect button and a grid of the launchable apps.
 */
class MainActivity : BaseActivity(R.layout.activity_main) {
    companion object {
        private const val REQUEST_VPN_PERMISSION = 1
    }

    /**
     * The model is created on first access, with ConnectModelFactory.instance as the lazy
     * initializer.
     */
    private val connectModel by lazy(ConnectModelFactory.instance)
    private var shownState = ConnectState.Unconnected
    val connectState get() = shownState
    /**
     * While true, the model's state waits to be shown; onResume clears the flag and applies the
     * model's current state.
     */
    var isNeedToShowConnectedAnim = false
    val connectAnimHelper by lazy { ConnectAnimHelper(findViewById(R.id.progressConnecting)) }
    /**
     * Holds the model's deferred only while the system permission dialog is open; onActivityResult
     * completes and clears it.
     */
    private var vpnPermission: CompletableDeferred<Boolean>? = null

    override fun initModels() {
        connectModel.fetchVpnPermission = FetchVpnPermissionRef(this)
        connectModel.onConnectionClosed = ConnectionClosedRef(this)
        connectModel.stateData.observe(this, ConnectResultObserver(this))
        connectModel.loadServers()
    }

    override fun initViews() {
        findViewById<Button>(R.id.btnConnect).setOnClickListener {
            // A tap connects only from the unconnected state. While connecting or connected, it
            // stops the connection.
            if (connectModel.state.isUnconnected) connectModel.connectServer(false) else connectModel.stopConnection()
        }
        // Lists each activity that appears in the launcher; the grid shows them four per row,
        // ordered by AppSortComparator.
        val apps = packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0
        ).map { AppListAdapter.AppItem(it, packageManager) }
        findViewById<RecyclerView>(R.id.listApps).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = AppListAdapter(apps.sortedWith(AppSortComparator()))
            addOnScrollListener(HomeScrollListener())
        }
        // The deep link of the launching intent is handled here; later ones arrive through
        // onNewIntent.
        handleDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeepLink(intent)
    }

    override fun onStart() {
        super.onStart()
        ConnectOnStartAction.instance()
    }

    override fun onResume() {
        super.onResume()
        ConnectOnResumeAction.instance()
        // Back from the connected ad: apply the state that waited while the screen was paused.
        if (isNeedToShowConnectedAnim) {
            isNeedToShowConnectedAnim = false
            setConnectState(connectModel.state)
        }
    }

    /**
     * Only Connecting shows the progress indicator, and the button reads connect only when
     * unconnected.
     */
    fun setConnectState(state: ConnectState) {
        shownState = state
        findViewById<TextView>(R.id.textState).apply {
            setText(when (state) {
                ConnectState.Unconnected -> R.string.state_unconnected
                ConnectState.Connecting -> R.string.state_connecting
                ConnectState.Connected -> R.string.state_connected
            })
            setTextColor(ContextCompat.getColor(context, when (state) {
                ConnectState.Unconnected -> R.color.state_unconnected
                ConnectState.Connecting -> R.color.state_connecting
                ConnectState.Connected -> R.color.state_connected
            }))
        }
        findViewById<Button>(R.id.btnConnect).setText(if (state.isUnconnected) R.string.connect else R.string.disconnect)
        if (state.isConnecting) connectAnimHelper.startAnim() else connectAnimHelper.stopAnim()
    }

    /**
     * Shows the interstitial loaded for the connection's success; false when none is loaded.
     */
    fun showConnectedAd(): Boolean =
        AdManager.show("connect_finish_after_interstitial") || AdManager.show("connect_finish_interstitial")

    fun showConnectedAdDialogIfNeed(callback: () -> Unit) {
        // Runs the callback at once, with no dialog.
        callback()
    }

    fun onConnectionClosed(code: Int) {
        // Only a normal stop opens the link report; other close codes do nothing here.
        if (code == ConnectModel.STOP_REASON_NORMAL) {
            startActivity(Intent(this, LinkReportActivity::class.java))
        }
    }

    /**
     * Asks the system for the VPN permission; the answer completes the deferred.
     */
    fun fetchVpnPermission(result: CompletableDeferred<Boolean>) {
        val request = VpnService.prepare(this)
        // A null request means the permission is already held, so the deferred completes true
        // without a dialog.
        if (request == null) {
            result.complete(true)
            return
        }
        vpnPermission = result
        startActivityForResult(request, REQUEST_VPN_PERMISSION)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VPN_PERMISSION) {
            // Any result other than RESULT_OK, such as a dismissed dialog, completes the deferred
            // false.
            vpnPermission?.complete(resultCode == RESULT_OK)
            vpnPermission = null
        }
    }

    private fun handleDeepLink(intent: Intent?) {
        val uri = intent?.data ?: return
        // Only VIEW intents whose scheme matches the deep_link_scheme string go on; anything else
        // is ignored.
        if (intent.action != Intent.ACTION_VIEW || uri.scheme != getString(R.string.deep_link_scheme)) return
        // launchWhenResumed holds the auto-connect until the screen is resumed, so a link that
        // arrives while paused runs on return.
        lifecycleScope.launchWhenResumed { AutoConnectCoroutine(uri.toString(), this@MainActivity).invoke() }
    }

    fun autoConnectByDeepLink(deepLink: String) {
        info("autoConnectByDeepLink: $deepLink")
        // The link only goes to the log; the auto-connect does not depend on it.
        connectModel.autoConnect(false)
    }
}
