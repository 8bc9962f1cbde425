/*
 * Implements DocumentScanner with no detection. Each scan method only asks the SapManager, when
 * one is set, to check the EdgeDetection license status, then returns null, the same value a
 * caller gets when no document is found. Configuration is a fixed default, and the parameter and
 * history calls do nothing.
 */
package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.core.documentscanner.DocumentDetectionResult
import io.gallero.sdk.core.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.core.documentscanner.DocumentScannerParameters

/**
 * Mutable public field; setting it to null skips the license check in every scan method.
 */
class StubDocumentScanner(@JvmField var sapManager: SapManager?) : DocumentScanner {

    override val config: DocumentScannerConfiguration = DocumentScannerConfiguration.default_()

    override fun scan(nv21: ByteArray, width: Int, height: Int): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EdgeDetection)
        return null
    }

    override fun scanFromJpeg(data: ByteArray): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EdgeDetection)
        return null
    }

    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        areaRect: Rect?
    ): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EdgeDetection)
        return null
    }

    override fun scanFromFile(filePath: String): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EdgeDetection)
        return null
    }

    override fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult? {
        sapManager?.checkLicenseStatus(SdkFeature.EdgeDetection)
        return null
    }

    /**
     * No-op: config stays at its default, and there is no history for resetPolygonHistory to
     * clear.
     */
    override fun setParameters(scanningParameters: DocumentScannerParameters) {
    }

    override fun resetPolygonHistory() {
    }
}
