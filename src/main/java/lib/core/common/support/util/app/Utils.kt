package lib.core.common.support.util.app

import android.content.Context
import com.mitenex.logic.VpnApplication

object Utils {
    /** Records whether the user has accepted the privacy policy. */
    fun setPrivacyGranted(granted: Boolean) {
        VpnApplication.getAppContext().getSharedPreferences("lib_core", Context.MODE_PRIVATE)
            .edit().putBoolean("privacy_granted", granted).apply()
    }
}
