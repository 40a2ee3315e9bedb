/*
 * Displays a native ad's headline as its text and turns any tap on the view into one callback that
 * says whether an ad is set. setupAd can be called again to swap or clear the ad.
 */
package com.mitenex.feature.ad.mediator.publish

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import lib.core.common.ads.loader.NativeAd

/**
 * Shows a native ad's headline; a tap on it is the ad's action.
 */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {

    interface OnAdActionListener {
        fun onAdAction(hasAd: Boolean)
    }

    private var ad: NativeAd? = null
    private var listener: OnAdActionListener? = null

    init {
        // A tap with no ad set still reaches the listener, with hasAd false. A tap before any
        // listener is set is dropped.
        setOnClickListener { listener?.onAdAction(ad != null) }
    }

    fun setupAd(ad: NativeAd?) {
        this.ad = ad
        // A null ad clears the text.
        text = ad?.headline
    }

    fun setOnAdActionListener(listener: OnAdActionListener) {
        this.listener = listener
    }
}
