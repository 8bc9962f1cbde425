package io.gallero.multipleobjectsscanner

import android.graphics.Bitmap
import android.graphics.PointF
import io.gallero.multipleobjectsscanner.model.Polygon
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import io.gallero.tools.utils.reduceToEven

/**
 * Entry of the engine's multiple-objects detector over NV21 frames (its native work is the engine's).
 */
class MultipleObjectsDetector {
    /**
     * The objects found on the frame, each as its polygon in the upright frame.
     */
    external fun detectOnNV21(nv21: ByteArray, width: Int, height: Int, orientation: Int): List<Polygon>

    /**
     * Which objects [detectOnBitmap] keeps: those whose longer side over their shorter side lies in
     * [minimumAspectRatio]..[maximumAspectRatio].
     */
    data class Params(val minimumAspectRatio: Float = 0f, val maximumAspectRatio: Float = Float.MAX_VALUE)

    @Volatile
    private var params = Params()

    fun setParams(params: Params) {
        this.params = params
    }

    /**
     * The objects found on an upright picture (read as NV21, even sides), kept by the [Params] set.
     */
    fun detectOnBitmap(bitmap: Bitmap): List<Polygon> {
        val width = bitmap.width.reduceToEven()
        val height = bitmap.height.reduceToEven()
        val range = params
        return detectOnNV21(CameraImageUtils.bitmapToNv21(bitmap, width, height), width, height, 0).filter {
            aspectRatio(it.polygonF, width, height) in range.minimumAspectRatio..range.maximumAspectRatio
        }
    }

    private fun aspectRatio(corners: List<PointF>, width: Int, height: Int): Float {
        fun side(a: PointF, b: PointF) = Math.hypot(((a.x - b.x) * width).toDouble(), ((a.y - b.y) * height).toDouble())
        val across = (side(corners[0], corners[1]) + side(corners[3], corners[2])) / 2
        val down = (side(corners[0], corners[3]) + side(corners[1], corners[2])) / 2
        if (across == 0.0 || down == 0.0) return 0f
        return (maxOf(across, down) / minOf(across, down)).toFloat()
    }
}
