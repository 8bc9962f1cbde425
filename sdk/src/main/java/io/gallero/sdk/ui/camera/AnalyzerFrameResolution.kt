package io.gallero.sdk.ui.camera

/**
 * The largest frame that the camera's analyzer receives: UHD 4096x3072, QHD 2560x1440, FULL_HD
 * 1920x1080, HD 1280x720.
 */
enum class AnalyzerFrameResolution {
    UHD,
    QHD,
    FULL_HD,
    HD,
}
