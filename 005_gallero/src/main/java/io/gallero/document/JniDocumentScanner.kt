package io.gallero.document

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.sdk.document.DocumentDetectionResult
import io.gallero.sdk.document.DocumentScannerConfiguration
import io.gallero.sdk.document.DocumentScannerParameters
import java.io.IOException

/**
 * Main class that performs document detection on the given images.
 */
class JniDocumentScanner(
        config: DocumentScannerConfiguration = DocumentScannerConfiguration()
) : SelfDisposable() {

    val config: DocumentScannerConfiguration = config.clone()

    override fun ctor(): Long {
        val nativeImplPtr = ctor(config)
        // A zero handle means native creation failed, so check throws IllegalStateException here
        // instead of passing a zero handle on as if it were usable.
        check(nativeImplPtr != 0L) { "Failed to create native resources." }
        return nativeImplPtr
    }

    override fun configureNative(nativeImplPtr: Long) {
        // Sends the current config.parameters to the native side, so it scans with the same
        // parameters this object stores.
        setParameters(nativeImplPtr, config.parameters)
    }

    /**
     * @param nv21 image data in NV21 format, e.g. from Android Camera
     * @param width image width in pixels
     * @param height image height in pixels
     * @return document detection result
     */
    @Synchronized
    fun scan(
            nv21: ByteArray,
            width: Int,
            height: Int
    ): DocumentDetectionResult? {
        // Same as scanInArea with orientation 0 and no area rectangle, meaning the whole frame is
        // scanned.
        return scanInAreaInternal(nv21, width, height, 0, null)
    }

    /**
     * @param data image in JPEG format
     * @return document detection result
     */
    @Synchronized
    fun scanFromJpeg(
            data: ByteArray
    ): DocumentDetectionResult? {
        return runDisposing { nativeImplPtr ->
            val bmp = createBitmapFromEncodedData(data)
            val result = scanFromBitmap(nativeImplPtr, bmp)
            // Recycled only after the native scan has returned, because the scan reads this
            // bitmap's pixels. The result is kept in a local so it can be returned after the
            // recycle.
            bmp.recycle()
            result
        }
    }

    /**
     * @param nv21 image data in NV21 format, e.g. from Android Camera
     * @param width image width in pixels
     * @param height image height in pixels
     * @param frameOrientation the orientation of the image in which the image was taken in degree.
     * @param areaRect the region of an integrated rotated image to scan, or null if the whole image region shall be scanned.
     * @return document detection result
     */
    @Synchronized
    fun scanInArea(
            nv21: ByteArray,
            width: Int,
            height: Int,
            frameOrientation: Int = 0,
            areaRect: Rect? = null
    ): DocumentDetectionResult? {
        return scanInAreaInternal(nv21, width, height, frameOrientation, areaRect)
    }

    private fun scanInAreaInternal(
            nv21: ByteArray,
            width: Int,
            height: Int,
            frameOrientation: Int,
            areaRect: Rect?
    ): DocumentDetectionResult? {
        return runDisposing { nativeImplPtr ->
            scanInArea(nativeImplPtr, nv21, width, height, frameOrientation, areaRect)
        }
    }

    /**
     * @param filePath full path to an image file
     * @return document detection result
     */
    @Synchronized
    @Throws(IOException::class)
    fun scanFromFile(filePath: String): DocumentDetectionResult? {
        return runDisposing { nativeImplPtr ->
            val bmp = createBitmapFromEncodedFile(filePath)
            val result = scanFromBitmap(nativeImplPtr, bmp)
            // Recycled only after the native scan has returned, because the scan reads this
            // bitmap's pixels.
            bmp.recycle()
            result
        }
    }

    /**
     * @param bitmap [Bitmap] to scan from
     * @return [DocumentDetectionResult] of the scan
     */
    @Synchronized
    fun scanFromBitmap(bitmap: Bitmap): DocumentDetectionResult? {
        // The caller's bitmap is not recycled here; the caller still owns it.
        return runDisposing { nativeImplPtr ->
            scanFromBitmap(nativeImplPtr, bitmap)
        }
    }

    /**
     * Update scanning parameters configuration.
     *
     *
     * This method allows to update the config.
     */
    @Synchronized
    fun setParameters(scanningParameters: DocumentScannerParameters) {
        // Stored on config before the native call, so configureNative later sends these same
        // parameters.
        config.parameters = scanningParameters.clone()
        runDisposing { nativeImplPtr ->
            setParameters(nativeImplPtr, config.parameters)
        }
    }

    /**
     * Resets the polygon history.
     */
    @Synchronized
    fun resetPolygonHistory() {
        runDisposing { nativeImplPtr ->
            resetPolygonHistory(nativeImplPtr)
        }
    }

    private external fun ctor(config: DocumentScannerConfiguration): Long
    private external fun setParameters(ptr: Long, scanningParameters: DocumentScannerParameters)
    private external fun scanInArea(ptr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int, areaRect: Rect?): DocumentDetectionResult?
    private external fun resetPolygonHistory(ptr: Long)

    /**
     * Internal members get a mangled JVM name; JvmName keeps the plain name that the native symbol
     * is bound to.
     */
    @JvmName("scanFromBitmap") internal external fun scanFromBitmap(ptr: Long, bitmap: Bitmap): DocumentDetectionResult?
    override external fun dtor(nativeImplPtr: Long)

    companion object {

        /**
         * Creates a [Bitmap] from a byte array of formatted data (for e.g. jpg)
         */
        @JvmStatic
        private fun createBitmapFromEncodedData(data: ByteArray): Bitmap {
            val decodingOptions = BitmapFactory.Options()
            decodingOptions.inDither = false
            // ARGB_8888 asks the decoder for 32-bit pixels whatever the source format.
            decodingOptions.inPreferredConfig = Bitmap.Config.ARGB_8888

            return BitmapFactory.decodeByteArray(data, 0, data.size, decodingOptions)
                    ?: throw IllegalArgumentException("Can't decode Bitmap")
        }

        /**
         * Creates a [Bitmap] from a file
         *
         * @param fileName full path to an image file
         * @return [Bitmap]
         */
        @JvmStatic
        @Throws(IOException::class)
        private fun createBitmapFromEncodedFile(fileName: String): Bitmap {
            val options = BitmapFactory.Options()
            options.inDither = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888

            val bitmap = BitmapFactory.decodeFile(fileName, options)

            // decodeFile returns null when the file is missing or cannot be decoded; that case
            // becomes the IOException this method declares.
            return bitmap ?: throw IOException("Can't open Bitmap")
        }
    }

}
