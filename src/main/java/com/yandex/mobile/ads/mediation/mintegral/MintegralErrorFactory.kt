/*
 * Makes the Mintegral adapter's load failures.
 */
package com.yandex.mobile.ads.mediation.mintegral

import com.monetization.ads.mediation.base.MediatedAdRequestError

class MintegralErrorFactory {

    fun createError(message: String = "Invalid ad request parameters") = MediatedAdRequestError(2, message)
}
