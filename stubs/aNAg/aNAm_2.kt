package aNAg

/**
 * Name stand-in: the code carries a kotlin.Pair under this name; aNA() is its first value,
 * aNAa() its second.
 */
class aNAm_2(private val pair: Pair<Any?, Any?>) {
    constructor(first: Any?, second: Any?) : this(Pair(first, second))

    fun aNA(): Any? = pair.first

    fun aNAa(): Any? = pair.second
}
