package com.free.vpn.library.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.common.base.util.log.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sets the layout, then lets the subclass bind its models and views.
 */
abstract class BaseActivity(@LayoutRes private val layoutId: Int) : AppCompatActivity(), Logger {
    var isInPause = false
        private set

    override fun getTAG(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initModels()
        initViews()
    }

    protected open fun initModels() {}

    protected open fun initViews() {}

    protected fun setActionBar(@StringRes titleRes: Int) {
        supportActionBar?.setTitle(titleRes)
    }

    /**
     * Runs the action on the main thread after the delay, unless the activity is destroyed first.
     */
    fun postDelayed(ms: Long, action: () -> Unit) {
        lifecycleScope.launch {
            delay(ms)
            action()
        }
    }

    override fun onResume() {
        super.onResume()
        isInPause = false
    }

    override fun onPause() {
        super.onPause()
        isInPause = true
    }
}
