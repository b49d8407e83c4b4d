/*
 * Kept by the LevelPlay adapters; they build their adapter info themselves.
 */
package com.yandex.mobile.ads.mediation.ironsource

class LevelPlayAdapterInfoProvider
