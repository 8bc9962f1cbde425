package io.gallero.sdk.camera

/**
 * The kind of camera view that the SDK's camera containers create.
 */
sealed class CameraViewType {

    /**
     * The CameraX camera view, with its analyzer and capture settings.
     */
    data class CameraX(
        val mirrorAnalyzerFrame: Boolean = false,
        val cameraModule: CameraModule = CameraModule.BACK,
        val forceMaxSnappingSize: Boolean = false,
        val forceMaxSnappingQuality: Boolean = false,
        val customAnalyzerFpsLimit: Float? = null,
    ) : CameraViewType()

    data object CwacCamera : CameraViewType()

    /**
     * The mock camera: image files from [resourceProvider] as preview frames and as the taken
     * picture. Every setting except resourceProvider has a default.
     */
    data class Mock(
        val resourceProvider: MockCameraResourceProvider,
        val forceImageUploadOnSamePath: Boolean = false,
        val showDebugImage: Boolean = false,
        val tryHideFinderView: Boolean = true,
        val tryHidePolygonView: Boolean = false,
        val delayBetweenFramesMs: Long = FRAME_PLAY_DELAY,
        val imageFileReadAttemptLimit: Int = IMAGE_READ_ATTEMPTS_LIMIT,
        val imageFileReadAttemptDelay: Long = IMAGE_READ_ATTEMPT_DELAY
    ) : CameraViewType() {
        companion object {
            const val FRAME_PLAY_DELAY = 250L
            const val IMAGE_READ_ATTEMPTS_LIMIT = 15
            const val IMAGE_READ_ATTEMPT_DELAY = 500L
        }
    }
}
