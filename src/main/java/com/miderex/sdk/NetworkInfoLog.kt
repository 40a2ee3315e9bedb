/*
 * Each call returns a log line joining the stored operator and locale strings with SIM operator
 * and phone type read at call time.
 */
package com.miderex.sdk

import app.device.PhoneInfo

internal class NetworkInfoLog(
    private val networkOperator: String,
    private val countryAndLanguage: String,
) : () -> String {
    override fun invoke(): String =
        "networkOperator is=$networkOperator simOperator is=${PhoneInfo.simOperator()}" +
                " phoneType=${PhoneInfo.phoneType()} countryAndLanguage is=$countryAndLanguage "
}
