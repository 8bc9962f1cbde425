package io.gallero.sdk.ui.camera

import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.PointF
import android.util.Size
import android.view.Display
import android.view.Surface
import androidx.camera.core.CameraInfo
import androidx.camera.core.DisplayOrientedMeteringPointFactory
import androidx.camera.core.MeteringPointFactory
import androidx.camera.view.PreviewView
import io.gallero.sdk.exceptions.camera.CameraConfigurationException
import kotlin.math.max
import kotlin.math.min

/**
 * MeteringPointFactory, converts metering point from preview view coordinates to sensor coordinates.
 *
 * @param display The [Display] that associated to the preview view.
 * @param cameraInfo The [CameraInfo] that associated to current bound preview.
 * @param resolution The resolution of the bound preview.
 * @param scaleType The [PreviewView.ScaleType] used to scale the preview.
 * @param viewWidth The preview view width.
 * @param viewHeight The preview view height.
 */
@SuppressLint("RestrictedApi")
internal class PreviewViewMeteringPointFactory(
    display: Display,
    cameraInfo: CameraInfo,
    resolution: Size?,
    private val scaleType: PreviewView.ScaleType,
    viewWidth: Int,
    viewHeight: Int,
) : MeteringPointFactory() {
    /**
     * Kept as Float so the scale and offset math below stays in floating point.
     */
    private val viewWidth: Float = viewWidth.toFloat()
    private val viewHeight: Float = viewHeight.toFloat()
    private val scaledWidth: Float
    private val scaledHeight: Float
    /**
     * Null exactly when active is false.
     */
    private val meteringPointFactory: DisplayOrientedMeteringPointFactory?
    private val active: Boolean

    /**
     * Returns whether the display's natural orientation is portrait.
     */
    private fun isNaturalPortrait(display: Display): Boolean {
        // getRealSize gives the full panel in the current rotation, e.g. a 1080x2340 panel at
        // ROTATION_90 reports x=2340, y=1080; x >= y there, so the display is natural portrait.
        val realSize = Point()
        display.getRealSize(realSize)
        val rotation = display.rotation
        var x = realSize.x
        var y = realSize.y
        // Portrait if the screen is rotated to vertically, or standing still but not rotated
        // horizontally.
        return ((rotation == Surface.ROTATION_0 ||
                rotation == Surface.ROTATION_180) && x < y || ((rotation == Surface.ROTATION_90 ||
                rotation == Surface.ROTATION_270) && x >= y))
    }

    /**
     * Scales the resolution to the preview view according to the scale type and
     * uses [DisplayOrientedMeteringPointFactory] to adjust the coordinate origin.
     */
    init {
        if (resolution == null || this.viewWidth <= 0f || this.viewHeight <= 0f) {
            // Without a resolution or view dimensions no point can be mapped.
            active = false
            scaledWidth = 0f
            scaledHeight = 0f
            meteringPointFactory = null
        } else {
            active = true
            // True when the screen is currently upright portrait: natural portrait at 0/180, or
            // natural landscape at 90/270. Then width and height of resolution swap, e.g.
            // 1440x1080 becomes 1080x1440.
            val swappedDimensions =
                if (isNaturalPortrait(display)) display.rotation == Surface.ROTATION_0 ||
                        display.rotation == Surface.ROTATION_180
                else display.rotation == Surface.ROTATION_90 || display.rotation == Surface.ROTATION_270
            val rotatedWidth: Float =
                (if (swappedDimensions) resolution.height else resolution.width).toFloat()
            val rotatedHeight: Float =
                (if (swappedDimensions) resolution.width else resolution.height).toFloat()
            // A single factor keeps the aspect ratio of the rotated resolution.
            val scale: Float
            when (scaleType) {
                PreviewView.ScaleType.FILL_CENTER,
                PreviewView.ScaleType.FILL_START,
                PreviewView.ScaleType.FILL_END -> {
                    // PreviewView is filling the whole output resolution, so the larger scale
                    // factor is used.
                    scale = max(
                        this.viewWidth / rotatedWidth,
                        this.viewHeight / rotatedHeight
                    )
                }

                PreviewView.ScaleType.FIT_START,
                PreviewView.ScaleType.FIT_CENTER,
                PreviewView.ScaleType.FIT_END ->
                    // PreviewView is placed fully within the output resolution, so the smaller
                    // scale factor is used.
                    scale = min(
                        this.viewWidth / rotatedWidth,
                        this.viewHeight / rotatedHeight
                    )

                else -> throw CameraConfigurationException("Unknown scale type $scaleType")
            }
            // Example: view 1080x1920, rotated 1080x1440. FILL takes max(1.0, 1.333) = 1.333,
            // giving 1440x1920; FIT takes min = 1.0, giving 1080x1440.
            scaledWidth = rotatedWidth * scale
            scaledHeight = rotatedHeight * scale
            // The factory maps points in scaled-image space, so convertPoint must shift view
            // coordinates into that space first.
            meteringPointFactory = DisplayOrientedMeteringPointFactory(
                display,
                cameraInfo, scaledWidth, scaledHeight
            )
        }
    }

    /**
     * Calculates the MeteringPoint based on PreviewView's coordinates.
     */
    @SuppressLint("RestrictedApi")
    public override fun convertPoint(x: Float, y: Float): PointF {
        if (!active) {
            // The factory is not set up, so return an invalid 2,2 PointF.
            return PointF(2f, 2f)
        }
        val offsetX: Float
        val offsetY: Float
        when (scaleType) {
            PreviewView.ScaleType.FILL_START, PreviewView.ScaleType.FIT_START -> {
                offsetX = 0f
                offsetY = 0f
            }
            PreviewView.ScaleType.FILL_CENTER, PreviewView.ScaleType.FIT_CENTER -> {
                // Half the overhang centers the view on the scaled image, e.g. scaledWidth 1440,
                // view 1080 gives offsetX 180. For FIT the overhang is zero or negative.
                offsetX = (scaledWidth - this.viewWidth) / 2
                offsetY = (scaledHeight - this.viewHeight) / 2
            }
            PreviewView.ScaleType.FILL_END, PreviewView.ScaleType.FIT_END -> {
                // END aligns the far edges, so the whole overhang becomes the offset.
                offsetX = scaledWidth - this.viewWidth
                offsetY = scaledHeight - this.viewHeight
            }
            else -> {
                offsetX = 0f
                offsetY = 0f
            }
        }
        // With active true the factory was set in init, so point is only null when active is
        // false, which returned above.
        val point = meteringPointFactory?.createPoint(x + offsetX, y + offsetY)
        return point?.let { PointF(it.x, it.y) } ?: PointF(0f, 0f)
    }
}
