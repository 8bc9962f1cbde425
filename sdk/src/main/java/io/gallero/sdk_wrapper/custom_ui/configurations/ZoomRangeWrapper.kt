/*
 * Holds a camera zoom range as two floats, by default 1 to 12, and converts it to the SDK's
 * ZoomRange when asked.
 */
package io.gallero.sdk_wrapper.custom_ui.configurations

import androidx.annotation.Keep
import io.gallero.sdk.camera.ZoomRange

@Keep
data class ZoomRangeWrapper(
        val minZoom: Float = DEFAULT_MIN_ZOOM,
        val maxZoom: Float = DEFAULT_MAX_ZOOM
) {
    companion object {
        const val DEFAULT_MIN_ZOOM: Float = 1F
        const val DEFAULT_MAX_ZOOM: Float = 12F
    }
    fun toZoomRange(): ZoomRange = ZoomRange(minZoom, maxZoom)
}
