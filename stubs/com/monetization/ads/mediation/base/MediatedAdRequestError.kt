/*
 * Stand-in for the mediation host's SDK (it loads the adapters by class name): a failed load,
 * told to the host with a code and a description.
 */
package com.monetization.ads.mediation.base

class MediatedAdRequestError(val code: Int, val description: String)
