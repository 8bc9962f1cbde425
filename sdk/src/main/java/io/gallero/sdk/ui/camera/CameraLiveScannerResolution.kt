package io.gallero.sdk.ui.camera

/**
 * The resolution of the frames a live scanner analyzes, as a camera view's analyzer frame limit.
 */
enum class CameraLiveScannerResolution(val analyzerFrameResolutionLimit: GalleroCameraXView.UseCaseResolutionSize) {
    /** The camera view's default. */
    AUTO(GalleroCameraXView.UseCaseResolutionSize.FullHD),

    /** Full HD (1920x1080). */
    FULL_HD(GalleroCameraXView.UseCaseResolutionSize.FullHD),

    /** Ultra HD (3840x2160). */
    UHD(GalleroCameraXView.UseCaseResolutionSize.Max4K);

    companion object {
        /** Reads the constant's name. */
        @JvmStatic
        fun fromJson(json: String): CameraLiveScannerResolution = valueOf(json)
    }
}
