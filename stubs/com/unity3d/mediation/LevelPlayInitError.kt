/*
 * Stand-in for the LevelPlay ad SDK (an ad service, not rebuilt): why a start failed.
 */
package com.unity3d.mediation

class LevelPlayInitError(val errorCode: Int, val errorMessage: String?)
