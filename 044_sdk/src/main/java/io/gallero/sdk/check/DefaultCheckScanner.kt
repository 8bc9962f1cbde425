/*
 * Wraps a JniCheckScanner and filters its results by check standard. The native scanner is built
 * from a configuration and is rebuilt on every setConfiguration call, which keeps the stored
 * configuration and the native one in step. Each scan method passes its image arguments to the
 * native scanner. A non-null result then goes through filterResult. The method returns null when
 * nothing was found or when the found check's type is not accepted.
 */
package io.gallero.sdk.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.check.JniCheckScanner
import io.gallero.sdk.check.entity.RootDocumentType

internal class DefaultCheckScanner: CheckScanner {
    private var jniCheckScanner = JniCheckScanner(configuration = CheckScannerConfiguration.default_())
    /**
     * Empty means no filtering. The caller's own list is stored, not a copy, so later changes to
     * that list change which results pass.
     */
    private var acceptedCheckStandards: ArrayList<RootDocumentType> = arrayListOf()
    private var configuration: CheckScannerConfiguration = CheckScannerConfiguration.default_()

    /**
     * With an accepted list of, say, two standards, a result passes only if one of them has a type
     * equal to the result's check type. With an empty list, every result passes unchanged.
     */
    private fun filterResult(res: CheckScanningResult): CheckScanningResult? {
        return if (acceptedCheckStandards.isNotEmpty()) when (acceptedCheckStandards.firstOrNull { it.type == res.check?.type }) {
            null -> null
            else -> res
        }
        else res
    }
    override fun copyCurrentConfiguration(): CheckScannerConfiguration {
        return configuration.copy()
    }

    override fun setConfiguration(configuration: CheckScannerConfiguration) {
        // Both fields must change together: copyCurrentConfiguration reads the stored value, while
        // the scans use the native scanner.
        this.configuration = configuration
        this.jniCheckScanner = JniCheckScanner(configuration = configuration)
    }

    override fun setAcceptedCheckStandards(acceptedCheckStandards: ArrayList<RootDocumentType>) {
       this.acceptedCheckStandards = acceptedCheckStandards
    }

    override fun scan(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        returnImageOnSuccess: Boolean
    ): CheckScanningResult? {
       // A null from the native scanner skips the let, so filterResult only receives found checks.
       return jniCheckScanner.scan(
            nv21 = nv21,
            width = width,
            height = height,
            orientation = orientation,
        )?.let { filterResult(it)
        }
    }

    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        areaRect: Rect,
        returnImageOnSuccess: Boolean
    ): CheckScanningResult? {
        return jniCheckScanner.scanInArea(
            nv21 = nv21,
            width = width,
            height = height,
            orientation = orientation,
            areaRect = areaRect,
        )?.let {
            filterResult(it)
        }
    }

    override fun scanFromBgr(
        bgr: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): CheckScanningResult? {
        return jniCheckScanner.scanFromBgr(
            bgr = bgr,
            width = width,
            height = height,
            orientation = orientation,
        )?.let {
            filterResult(it)
        }
    }

    override fun scanFromJpeg(image: ByteArray, orientation: Int): CheckScanningResult? {
        return jniCheckScanner.scanFromJpeg(
            image = image,
            orientation = orientation,
        )?.let {
            filterResult(it)
        }
    }

    override fun scanFromBitmap(image: Bitmap, orientation: Int): CheckScanningResult? {
        return jniCheckScanner.scanFromBitmap(
            image = image,
            orientation = orientation,
        )?.let {
            filterResult(it)
        }
    }
}
