package aNAg.aNAt

/**
 * Name stand-in: the code calls kotlin.collections' firstOrNull under this name.
 */
object aNAu {
    @JvmStatic
    fun <T> aNAd(list: List<T>): T? = list.firstOrNull()
}
