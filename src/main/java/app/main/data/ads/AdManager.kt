package app.main.data.ads

import lib.core.common.ads.AdManager as AdNetwork

/**
 * The app's ad placements, requested from the ad network.
 */
object AdManager {
    /** The callback gets whether the placement has an ad. */
    fun load(placement: String, callback: ((Boolean) -> Unit)? = null) {
        AdNetwork.load(placement) { callback?.invoke(it) }
    }

    fun loadReward(placement: String) {
        AdNetwork.preload(placement)
    }

    /** Shows the placement's loaded ad; false when it has none. */
    fun show(placement: String) = AdNetwork.show(placement)
}

fun preloadNativeAd(placement: String) {
    AdNetwork.preload(placement)
}
