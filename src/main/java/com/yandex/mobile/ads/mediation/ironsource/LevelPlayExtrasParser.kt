/*
 * Reads what the IronSource and LevelPlay adapters need from the extras: the app key and instance
 * id that the host's server sends, and the consent and user id that the app passes locally.
 */
package com.yandex.mobile.ads.mediation.ironsource

class LevelPlayExtrasParser(
    private val localExtras: Map<String, Any>,
    private val serverExtras: Map<String, String>,
) {

    /**
     * Null when there is no app key; a blank one is passed on for the SDK to refuse. The instance
     * id may be missing.
     */
    fun getIdentifiers(): LevelPlayIdentifiers? = serverExtras[APP_KEY]?.let { appKey ->
        LevelPlayIdentifiers(appKey = appKey, instanceId = serverExtras[INSTANCE_ID])
    }

    fun privacyData(): Boolean? = localExtras[USER_CONSENT] as? Boolean

    fun userData(): String? = localExtras[USER_ID] as? String

    private companion object {
        const val APP_KEY = "appKey"
        const val INSTANCE_ID = "instanceId"
        const val USER_CONSENT = "user_consent"
        const val USER_ID = "user_id"
    }
}

class LevelPlayIdentifiers(val appKey: String, val instanceId: String?)
