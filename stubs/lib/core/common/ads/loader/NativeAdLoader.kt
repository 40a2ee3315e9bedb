// Stand-in for the ad network's native ads: an ad comes only from a placement that a test filled
// through lib.core.common.ads.AdManager.fill; otherwise the callback gets "empty" and no ad.
package lib.core.common.ads.loader

import lib.core.common.ads.AdManager

class NativeAd(val headline: String)

object NativeAdLoader {
    fun load(placement: String, callback: (isEmpty: Boolean, ad: NativeAd?) -> Unit) {
        val ad = if (AdManager.show(placement)) NativeAd("Ad: $placement") else null
        callback(ad == null, ad)
    }
}
