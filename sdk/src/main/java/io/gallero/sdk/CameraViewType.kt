/*
 * Defines a closed set of camera view choices: two singleton variants and a Mock variant. Mock
 * carries a MockCameraResourceProvider plus display flags and timing values, whose defaults come
 * from its companion constants.
 */
package io.gallero.sdk

sealed class CameraViewType {

    data object CameraX: CameraViewType()

    data object CwacCamera: CameraViewType()

    data class Mock(
        val resourceProvider: MockCameraResourceProvider,
        val forceImageUploadOnSamePath: Boolean = false,
        val showDebugImage: Boolean = false,
        val tryHideFinderView: Boolean = true,
        val tryHidePolygonView: Boolean = false,
        val delayBetweenFramesMs: Long = FRAME_PLAY_DELAY,
        val imageFileReadAttemptLimit: Int = IMAGE_READ_ATTEMPTS_LIMIT,
        val imageFileReadAttemptDelay: Long = IMAGE_READ_ATTEMPT_DELAY
    ): CameraViewType() {
        companion object {
            /**
             * Default for delayBetweenFramesMs, so frames are 250 milliseconds apart unless
             * overridden.
             */
            const val FRAME_PLAY_DELAY = 250L
            const val IMAGE_READ_ATTEMPTS_LIMIT = 15
            const val IMAGE_READ_ATTEMPT_DELAY = 500L
        }
    }
}
