// Stand-in for the ad network: it serves no ad by itself. Only a test's own fill() puts an ad in a
// placement; every request still answers, with "no ad" when the placement is empty.
package lib.core.common.ads

object AdManager {
    private val filled = mutableSetOf<String>()

    fun fill(placement: String) {
        synchronized(filled) { filled += placement }
    }

    fun preload(placement: String) {
        load(placement) {}
    }

    /** The callback gets whether the placement holds an ad. */
    fun load(placement: String, callback: (Boolean) -> Unit) {
        callback(synchronized(filled) { placement in filled })
    }

    /** Takes the placement's ad to show it; false when it holds none. */
    fun show(placement: String) = synchronized(filled) { filled.remove(placement) }
}
