package io.gallero.sdk.camera.autosnapping

interface SignificantMoveListener {
    // The threshold is defined by each implementation and may be changed at runtime.
    var moveThreshold: Float
    fun onSignificantMove()

    companion object {
        // Both are compared with the accumulated magnitude change, in m/s².
        const val THRESHOLD_LOW = 0.6F
        const val THRESHOLD_HIGH = 5F
    }
}
