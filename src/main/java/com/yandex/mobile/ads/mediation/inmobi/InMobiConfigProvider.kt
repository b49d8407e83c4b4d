/*
 * Reads the InMobi account id and placement id from the host's server extras.
 */
package com.yandex.mobile.ads.mediation.inmobi

class InMobiConfigProvider {

    fun accountId(extras: Map<String, String>): String? = extras[ACCOUNT_ID]

    fun placementId(extras: Map<String, String>): Long? = extras[PLACEMENT_ID]?.toLongOrNull()

    private companion object {
        const val ACCOUNT_ID = "accountId"
        const val PLACEMENT_ID = "placementId"
    }
}
