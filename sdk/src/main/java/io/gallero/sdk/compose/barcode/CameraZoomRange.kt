package io.gallero.sdk.compose.barcode

import androidx.compose.runtime.Immutable

/**
 * Defines the zoom range supported by the camera.
 *
 * @property minZoom The minimum supported zoom level. Default: 1.0.
 * @property maxZoom The maximum supported zoom level. Default: 12.0.
 */
@Immutable
public data class CameraZoomRange(
    val minZoom: Double = 1.0,
    val maxZoom: Double = 12.0,
)
