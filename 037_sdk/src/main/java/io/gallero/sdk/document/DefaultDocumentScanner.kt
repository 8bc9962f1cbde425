/*
 * Implements DocumentScanner by forwarding every call, unchanged, to one JniDocumentScanner built
 * from the initial configuration. Nothing here checks, converts or catches anything, so results,
 * nulls and exceptions come straight from that object. Its parameters and polygon history are
 * shared by all calls on this instance.
 */
package io.gallero.sdk.document

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.documentscanner.JniDocumentScanner
import io.gallero.sdk.core.documentscanner.DocumentDetectionResult
import io.gallero.sdk.core.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.core.documentscanner.DocumentScannerParameters

class DefaultDocumentScanner(initialConfig: DocumentScannerConfiguration) : DocumentScanner {

    @JvmField
    val jniScanner = JniDocumentScanner(initialConfig)

    /**
     * Read on each access, so it reports whatever configuration the wrapped scanner holds now.
     */
    override val config: DocumentScannerConfiguration
        get() = jniScanner.config

    override fun scan(nv21: ByteArray, width: Int, height: Int): DocumentDetectionResult? {
        return jniScanner.scan(nv21, width, height)
    }

    override fun scanFromJpeg(data: ByteArray): DocumentDetectionResult? {
        return jniScanner.scanFromJpeg(data)
    }

    /**
     * Overrides cannot restate defaults, so calls still get frameOrientation 0 and areaRect null
     * from the interface.
     */
    override fun scanInArea(
        nv21: ByteArray,
        width: Int,
        height: Int,
        frameOrientation: Int,
        areaRect: Rect?,
    ): DocumentDetectionResult? {
        return jniScanner.scanInArea(nv21, width, height, frameOrientation, areaRect)
    }

    override fun scanFromFile(filePath: String): DocumentDetectionResult? {
        return jniScanner.scanFromFile(filePath)
    }

    override fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult? {
        return jniScanner.scanFromBitmap(bitmap)
    }

    override fun setParameters(scanningParameters: DocumentScannerParameters) {
        jniScanner.setParameters(scanningParameters)
    }

    override fun resetPolygonHistory() {
        jniScanner.resetPolygonHistory()
    }
}
