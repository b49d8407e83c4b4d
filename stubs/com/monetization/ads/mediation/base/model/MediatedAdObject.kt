/*
 * Stand-in for the mediation host's SDK: the network's ad object that an adapter shows the host,
 * with the ad unit it came from.
 */
package com.monetization.ads.mediation.base.model

class MediatedAdObject(val ad: Any, val info: MediatedAdObjectInfo)

class MediatedAdObjectInfo private constructor(val adUnitId: String?) {
    class Builder {
        private var adUnitId: String? = null

        fun setAdUnitId(adUnitId: String?) = apply { this.adUnitId = adUnitId }
        fun build() = MediatedAdObjectInfo(adUnitId)
    }
}
