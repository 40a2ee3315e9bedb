/*
 * Each invocation embeds the stored granted flag, so the text reads result=true or result=false.
 */
package com.miderex.sdk

class VpnPrepareResultMessage(private val granted: Boolean) : () -> Any {
    override fun invoke(): Any = "VpnService.prepare(context) result=$granted"
}
