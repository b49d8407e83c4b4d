/*
 * What the InMobi ads and bidder tokens share: the account the SDK has started with, so that it
 * starts once.
 */
package com.yandex.mobile.ads.mediation.inmobi

class InMobiAdapterSettings {

    var startedAccountId: String? = null
}
