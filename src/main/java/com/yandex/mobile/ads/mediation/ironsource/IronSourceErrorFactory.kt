/*
 * Makes the load failures of the IronSource and LevelPlay adapters.
 */
package com.yandex.mobile.ads.mediation.ironsource

import com.monetization.ads.mediation.base.MediatedAdRequestError

class IronSourceErrorFactory {

    fun createError(message: String?) = MediatedAdRequestError(2, message ?: "Unknown reason")
}
