/*
 * Chooses picture sizes and focus and flash settings from an android.hardware.Camera.Parameters
 * object, holding no state between calls. The size pickers rank sizes in two ways: by area (width
 * times height) through SizeAreaComparator, and by how far a size's width/height ratio is from a
 * target through AspectRatioComparator. The focus helpers change the focus mode on the passed
 * parameters object in place. The flash and focus helpers return or do nothing when given null
 * parameters.
 */
package io.gallero.sdk.util.snap

import android.hardware.Camera
import io.gallero.sdk.exceptions.camera.CameraParametersException
import java.util.Collections

/**
 * Utility methods for working with camera parameters and sizes.
 */
object Utils {

    /**
     * Largest absolute gap between ratios that still counts as a match: for a target of 1.333, 1.4
     * matches (gap 0.067) but 1.5 does not (gap 0.167).
     */
    private val aspectTolerance = 0.1

    @JvmStatic
    fun isFlashSupported(parameters: Camera.Parameters?): Boolean {
        if (parameters == null) {
            return false
        }

        val list = parameters.supportedFlashModes
        // A list that holds only the off mode counts as no flash.
        return (list != null && list.isNotEmpty() && (list.size != 1 || list[0] != Camera.Parameters.FLASH_MODE_OFF))
    }

    /**
     * Get the largest supported picture [Camera.Size] by area (width times height).
     *
     * @param parameters The camera [Camera.Parameters].
     * @return largest [Camera.Size].
     */
    @JvmStatic
    @Throws(CameraParametersException::class)
    fun getLargestPictureSize(parameters: Camera.Parameters): Camera.Size {
        var result: Camera.Size? = null
        val sizes = parameters.supportedPictureSizes

        // A null or empty list throws, so result is set on the first pass and the non-null
        // assertion below cannot fail.
        if (sizes != null && sizes.isNotEmpty()) {
            for (s in sizes) {
                if (result != null) {
                    if (s.width * s.height > result.width * result.height) {
                        result = s
                    }
                } else {
                    result = s
                }
            }
        } else {
            throw CameraParametersException("Could not get a list of camera picture sizes. Camera parameters are invalid.")
        }

        return result!!
    }

    /**
     * Among the given sizes, keep those whose aspect ratio is within the tolerance of the target aspect ratio and
     * choose the largest one of them. If none of them match, choose the size whose aspect ratio is closest to the target.
     *
     * @param sizes A list of sizes to choose from.
     * @param targetAspect The target aspect ratio.
     * @return The [Camera.Size] from the list that matches the target aspect best.
     */
    @JvmStatic
    fun getLargestSizeWithAspectRatioMatch(sizes: List<Camera.Size>, targetAspect: Double): Camera.Size {
        val matchedPictureSize = mutableListOf<Camera.Size>()

        for (size in sizes) {
            // For example, 1920x1080 gives 1.777, which is within 0.1 of a 16:9 target.
            if (Math.abs(targetAspect - size.width.toDouble() / size.height) < aspectTolerance) {
                matchedPictureSize.add(size)
            }
        }

        // With no size inside the tolerance, the size with the closest ratio is returned;
        // otherwise the largest matching size by area is returned.
        if (matchedPictureSize.isEmpty()) {
            return Collections.min(sizes, AspectRatioComparator(targetAspect))
        } else {
            return Collections.max(matchedPictureSize, SizeAreaComparator())
        }
    }

    @JvmStatic
    fun findByWidthAndHeight(parameters: Camera.Parameters, width: Int, height: Int): Camera.Size? {
        // Returns the first exact match, or null when no size has both dimensions.
        for (s in parameters.supportedPictureSizes) {
            if (s.width == width && s.height == height) {
                return s
            }
        }

        return null
    }

    @JvmStatic
    fun getBestAspectPictureSize(displayOrientation: Int, width: Int, height: Int, parameters: Camera.Parameters, closeEnough: Double): Camera.Size? {
        var targetRatio = width.toDouble() / height.toDouble()
        var optimalSize: Camera.Size? = null
        var minDiff = java.lang.Double.MAX_VALUE
        // For 90 or 270 degrees the view is treated as rotated, so a 1080x1920 view targets 1.777
        // rather than 0.5625.
        if (displayOrientation == 90 || displayOrientation == 270) {
            targetRatio = height.toDouble() / width.toDouble()
        }
        // Sizes sorted by descending area
        val supportedPictureSizes = parameters.supportedPictureSizes
        // Sorts the parameters' own list in place, largest area first, so among sizes with equal
        // ratio gaps the larger one is kept, because the check below uses a strict less-than.
        Collections.sort(supportedPictureSizes, Collections.reverseOrder(SizeAreaComparator()))
        for (size in supportedPictureSizes) {
            val ratio = size.width.toDouble() / size.height
            val diff = Math.abs(ratio - targetRatio)
            if (diff < minDiff) {
                minDiff = Math.abs(diff)
                optimalSize = size
            }
            // Cannot get better than closeEnough.
            if (minDiff < closeEnough) {
                break
            }
        }

        return optimalSize
    }

    @JvmStatic
    fun enableContinuousFocus(parameters: Camera.Parameters?) {
        if (parameters == null) {
            return
        }

        val supportedFocusModes = getFocusModes(parameters)

        // Prefers continuous picture focus, then continuous video, then auto, and leaves the mode
        // unchanged if none is supported.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
        } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
    }

    @JvmStatic
    fun enableAutoFocus(parameters: Camera.Parameters?) {
        if (parameters == null) return

        val supportedFocusModes = getFocusModes(parameters)
        // Writes auto only when the camera lists it and it is not already set.
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) && parameters.focusMode != Camera.Parameters.FOCUS_MODE_AUTO) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }
    }

    private fun getFocusModes(parameters: Camera.Parameters?): List<String> {
        return if (parameters == null) {
            emptyList()
        } else {
            parameters.supportedFocusModes ?: emptyList()
        }
    }

    class SizeAreaComparator : Comparator<Camera.Size> {
        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            // Negative when lhs has the smaller area; reverseOrder flips this into largest first.
            return lhs.width * lhs.height - rhs.width * rhs.height
        }
    }

    class AspectRatioComparator(private val targetRatio: Double) : Comparator<Camera.Size> {

        override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
            val lhsAspect = lhs.width.toDouble() / lhs.height
            val rhsAspect = rhs.width.toDouble() / rhs.height
            val diff = Math.abs(lhsAspect - targetRatio) - Math.abs(rhsAspect - targetRatio)
            // Never returns 0, and a tie returns 1, so Collections.min keeps the earlier of two
            // sizes that are equally close.
            return if (diff >= 0) {
                1
            } else {
                -1
            }
        }
    }
}
