package io.gallero.sdk.ui_v2.common.camera

/**
 * A data class that represents the zoom settings for a camera view.
 *
 * This class allows customization of the zoom factor and whether the zoom value should be applied.
 *
 * @property zoomFactor The zoom level.
 * @property applyValue Indicates whether the zoom value should be applied; defaults to true.
 */
data class ZoomCameraValue(
    val zoomFactor: Float,
    val applyValue: Boolean = true,
)
