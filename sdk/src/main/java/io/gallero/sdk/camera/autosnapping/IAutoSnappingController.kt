package io.gallero.sdk.camera.autosnapping

/**
 * Common interface for different AUto-Snapping controllers.
 *
 * @param T type of the additional parameter passed into [trySnap] method.
 */
interface IAutoSnappingController<T> {

    /**
     * Takes picture automatically if the conditions necessary for it is satisfied. Depending on custom algorithm the
     * controller may either take the picture immediately, or do nothing the instance does not do, for example, the
     * frequent snappings.
     */
    @Suppress("UNCHECKED_CAST")
    fun trySnap(parameter: T = Unit as T)

    /**
     * Receives the countdown start with its length in milliseconds, and its cancellation.
     */
    interface AutoSnappingStateListener {

        /**
         * Called when the AutoSnapper begins counting down to the automatic snapping.
         */
        fun onAutoSnappingIn(ms: Long)

        /**
         * Called when the AutoSnapping has been cancelled.
         */
        fun onAutoSnappingCanceled()

        /**
         * Called when the automatic snapping has taken its picture.
         */
        fun onAutoSnappingFinished() {}

        companion object {
            // No-op default so holders never need a null check.
            val NULL: AutoSnappingStateListener = object : AutoSnappingStateListener {
                override fun onAutoSnappingIn(ms: Long) {
                }

                override fun onAutoSnappingCanceled() {
                }
            }
        }
    }

    /**
     * A callback that listens, when the auto-snapping triggers.
     * Basically, notifies, that the snapping is confirmed.
     */
    interface Callback {

        /**
         * Called when the automatic snapping is confirmed. The controller may cyclically continue with another countdown
         * to the next snapping as necessary, in accordance with the concrete controller algorithm.
         */
        fun onAutoSnapping(): Boolean

        companion object {
            val NULL: Callback = object : Callback {
                // Returning false lets the controller take the picture itself; true means the
                // callback has handled the snap.
                override fun onAutoSnapping(): Boolean {
                    return false
                }
            }
        }
    }
}
