package app.device

import android.content.Context
import android.telephony.TelephonyManager
import app.vpn.core.data.ServerStore

/**
 * The phone's SIM operator and phone type, as TelephonyManager gives them.
 */
object PhoneInfo {
    private fun telephony() =
        ServerStore.get().appContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    fun simOperator(): String = telephony()?.simOperator.orEmpty()

    fun phoneType(): Int = telephony()?.phoneType ?: TelephonyManager.PHONE_TYPE_NONE
}
