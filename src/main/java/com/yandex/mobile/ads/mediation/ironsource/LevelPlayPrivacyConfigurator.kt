/*
 * Hands the app's consent and user id to the IronSource SDK before it loads.
 */
package com.yandex.mobile.ads.mediation.ironsource

import android.content.Context
import com.ironsource.mediationsdk.IronSource

class LevelPlayPrivacyConfigurator {

    fun configure(context: Context, privacyData: Boolean?, userData: String?) {
        privacyData?.let { IronSource.consent = it }
        userData?.let { IronSource.userId = it }
    }
}
