package app.vpn.core

import com.google.gson.Gson

/**
 * The SDK's shared Gson and the settings applyConfig hands it.
 */
object ConfigStore {
    private val gson = Gson()

    @Volatile
    private var flagC = false

    @Volatile
    private var text: String? = null

    fun gson(): Gson = gson

    fun setFlagC(flag: Boolean) {
        flagC = flag
    }

    fun setText(text: String?) {
        this.text = text
    }
}
