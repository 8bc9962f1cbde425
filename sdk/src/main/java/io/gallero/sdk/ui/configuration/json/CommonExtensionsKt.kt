/*
 * Converts camera, geometry and orientation settings back and forth between their JSON
 * configuration types and the SDK types. Most pairs map one constant to one constant and
 * round-trip exactly. The camera module and zoom range are the exceptions.
 */
package io.gallero.sdk.ui.configuration.json

import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.ZoomRange
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

fun JsonCameraModule.toSdk(): CameraModule {
    return when (this) {
        JsonCameraModule.FRONT -> CameraModule.FRONT
        // Both back variants collapse to BACK, so BACK_WIDEST converted to the SDK and back comes
        // out as BACK.
        JsonCameraModule.BACK,
        JsonCameraModule.BACK_WIDEST -> CameraModule.BACK
    }
}

fun CameraModule.toJson(): JsonCameraModule {
    return when (this) {
        CameraModule.FRONT -> JsonCameraModule.FRONT
        CameraModule.BACK -> JsonCameraModule.BACK
    }
}

/**
 * Width and height are passed through unchanged, with no check for zero or negative values.
 */
fun JsonAspectRatio.toSdk(): AspectRatio {
    return AspectRatio(width, height)
}

fun AspectRatio.toJson(): JsonAspectRatio {
    return JsonAspectRatio(width, height)
}

fun JsonOrientationLockMode.toSdk(): CameraOrientationMode? {
    return when (this) {
        // A NONE lock maps to a null mode, and the nullable toJson below maps null back to NONE,
        // so this pair round-trips.
        JsonOrientationLockMode.NONE -> null
        JsonOrientationLockMode.PORTRAIT -> CameraOrientationMode.PORTRAIT
        JsonOrientationLockMode.LANDSCAPE -> CameraOrientationMode.LANDSCAPE
    }
}

fun CameraOrientationMode?.toJson(): JsonOrientationLockMode {
    return when (this) {
        null -> JsonOrientationLockMode.NONE
        CameraOrientationMode.PORTRAIT -> JsonOrientationLockMode.PORTRAIT
        CameraOrientationMode.LANDSCAPE -> JsonOrientationLockMode.LANDSCAPE
    }
}

fun JsonCameraPreviewMode.toSdk(): CameraPreviewMode {
    return when (this) {
        JsonCameraPreviewMode.FILL_IN -> CameraPreviewMode.FILL_IN
        JsonCameraPreviewMode.FIT_IN -> CameraPreviewMode.FIT_IN
    }
}

fun CameraPreviewMode.toJson(): JsonCameraPreviewMode {
    return when (this) {
        CameraPreviewMode.FILL_IN -> JsonCameraPreviewMode.FILL_IN
        CameraPreviewMode.FIT_IN -> JsonCameraPreviewMode.FIT_IN
    }
}

/**
 * The float bounds are widened to double, which is exact, so converting back with toFloat restores
 * the same values.
 */
fun ZoomRange.toJson(): JsonZoomRange =
    JsonZoomRange(minZoomRatio.toDouble(), maxZoomRatio.toDouble())

fun JsonZoomRange.toSdk(): ZoomRange {
    // If either bound is missing, the not-null assertion throws NullPointerException instead of
    // falling back to a default range.
    return ZoomRange(minZoom!!.toFloat(), maxZoom!!.toFloat())
}
