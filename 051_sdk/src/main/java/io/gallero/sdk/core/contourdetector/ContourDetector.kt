package io.gallero.sdk.core.contourdetector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import androidx.annotation.RestrictTo
import io.gallero.core.SelfDisposable
import io.gallero.sdk.AspectRatio
import java.io.IOException

/**
 * Contour detection using edge or ml based algorithms.
 */
class ContourDetector @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) constructor(contourDetectorType: Type) : SelfDisposable() {

    private val type: Type = contourDetectorType

    enum class Type {
        EDGE_BASED, ML_BASED
    }

    /**
     * A zero handle means the native side could not be created, so it is turned into an exception
     * instead of being kept as a valid pointer.
     */
    override fun ctor(): Long {
        val nativeImplPtr = ctor(type == Type.ML_BASED)
        if (nativeImplPtr != 0L)
            return nativeImplPtr
        else throw IllegalStateException("Failed to create native resources.")
    }

    /**
     * Replays the whole stored config on the new native instance, so settings made through the
     * setters are applied to it as well.
     */
    override fun configureNative(nativeImplPtr: Long) {
        applyConfig(nativeImplPtr)
    }

    /**
     * Configuration for contour detector.
     *
     * @property acceptedSizeScore the accepted size score.
     * @property acceptedAngleScore the accepted angle score.
     * @property requiredAspectRatios These aspect ratios are taken as requirements.
     * @property rectOfInterest the rect of interest in the detecting image.
     */
    data class Config(
            val acceptedSizeScore: Double = 80.0,
            val acceptedAngleScore: Double = 75.0,
            val requiredAspectRatios: List<PageAspectRatio> = emptyList(),
            val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f)
    )

    private var config: Config = Config()

    private fun applyConfig(nativeImplPtr: Long) {
        setAcceptedSizeScore(nativeImplPtr, config.acceptedSizeScore)
        setAcceptedAngleScore(nativeImplPtr, config.acceptedAngleScore)
        setRequiredAspectRatios(nativeImplPtr, config.requiredAspectRatios)
        /**
         * RectF holds left, top, right and bottom, but the native call takes x, y, width and
         * height. For example, RectF(0.1, 0.2, 0.9, 0.8) is passed as 0.1, 0.2, 0.8, 0.6, and the
         * default unit rect is passed as 0, 0, 1, 1.
         */
        config.rectOfInterest.run {
            setRectOfInterest(nativeImplPtr,
                    left.toDouble(),
                    top.toDouble(),
                    width().toDouble(),
                    height().toDouble()
            )
        }
    }

    private external fun ctor(useMlBased: Boolean): Long
    private external fun resetPolygonHistory(ptr: Long)

    /**
     * detect the contour in the [ByteArray] buffer containing an image in NV21 image format.
     *
     * @param nv21 byte array in NV21 image format.
     * @param width related width of data array, corresponds with the actual image size.
     * @param height related height of data array, corresponds with the actual image size.
     * @return the [DetectionResult]
     */
    @Synchronized
    fun detect(nv21: ByteArray, width: Int, height: Int): DetectionResult? = runDisposing {
        // For NV21 the buffer holds width * height * 3 / 2 bytes, so 640 x 480 needs 460800 bytes.
        detectNV21(it, nv21, width, height)
    }

    private external fun detectNV21(ptr: Long, nv21: ByteArray, width: Int, height: Int): DetectionResult?

    /**
     * detect the contour in the [Bitmap] object.
     *
     * @param bitmap the image object.
     * @return the [DetectionResult]
     */
    @Synchronized
    fun detect(bitmap: Bitmap): DetectionResult? = runDisposing {
        detect(it, bitmap)
    }

    /**
     * detect the contour in [ByteArray] containing the encoded image.
     *
     * @param data the encoded image byte array.
     * @return the [DetectionResult]
     */
    @Synchronized
    fun detect(data: ByteArray): DetectionResult? = runDisposing {
        detect(it, createBitmapFromEncodedData(data))
    }

    /**
     * detect the contour in the encoded image file.
     *
     * @param fileName the encoded image file path string.
     * @return the [DetectionResult]
     * @throws IOException If the file can't be opened as a bitmap.
     */
    @Synchronized
    @Throws(IOException::class)
    fun detect(fileName: String): DetectionResult? = runDisposing {
        detect(it, createBitmapFromEncodedFile(fileName))
    }

    /**
     * Set the accepted size score for the validation.
     * @see #Config.acceptedSizeScore
     */
    @Synchronized
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // The stored config is changed first because it is the copy that applyConfig replays when
        // native resources are configured.
        config = config.copy(acceptedSizeScore = acceptedSizeScore)
        runDisposing {
            setAcceptedSizeScore(it, acceptedSizeScore)
        }
    }

    private external fun setAcceptedSizeScore(ptr: Long, acceptedSizeScore: Double)

    /**
     * Set the accepted angle score for the validation.
     * @see #Config.acceptedAngleScore
     */
    @Synchronized
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        config = config.copy(acceptedAngleScore = acceptedAngleScore)
        runDisposing {
            setAcceptedAngleScore(it, acceptedAngleScore)
        }
    }

    private external fun setAcceptedAngleScore(ptr: Long, acceptedAngleScore: Double)

    /**
     * Set the page aspect ratios as requirement.
     * @see #Config.requiredAspectRatios
     */
    @Synchronized
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>) {
        // AspectRatio is mapped to PageAspectRatio by width and height. The stored list and the
        // list sent to native code are built the same way, so they hold equal values.
        config = config.copy(requiredAspectRatios = requiredPageAspectRatios.map { PageAspectRatio(it.width, it.height) })
        runDisposing {
            setRequiredAspectRatios(it, requiredPageAspectRatios.map { PageAspectRatio(it.width, it.height) })
        }
    }

    private external fun setRequiredAspectRatios(ptr: Long, requiredAspectRatios: List<PageAspectRatio>)

    /**
     * Set the ROI in the detecting image.
     */
    @Synchronized
    fun setRectOfInterest(rectOfInterest: RectF) {
        // Width and height are taken from right minus left and bottom minus top, the same as in
        // applyConfig.
        config = config.copy(rectOfInterest = rectOfInterest)
        runDisposing {
            setRectOfInterest(
                    it,
                    rectOfInterest.left.toDouble(),
                    rectOfInterest.top.toDouble(),
                    rectOfInterest.width().toDouble(),
                    rectOfInterest.height().toDouble()
            )
        }
    }

    private external fun setRectOfInterest(ptr: Long, x: Double, y: Double, width: Double, height: Double)

    /**
     * Synchronized on the same instance as the detect calls, so a reset never runs while a
     * detection on this detector is in progress.
     */
    @Synchronized
    fun resetPolygonHistory() {
        runDisposing {
            resetPolygonHistory(it)
        }
    }

    override external fun dtor(nativeImplPtr: Long)

    internal external fun detect(ptr: Long, bitmap: Bitmap): DetectionResult?

    companion object {
        /**
         * Method for creating a bitmap out of an byte array
         *
         * @param data the encoded image.
         * @return A bitmap object that can be used to invoke the detection.
         * Check [detect]
         */
        @JvmStatic
        fun createBitmapFromEncodedData(data: ByteArray): Bitmap = BitmapFactory.Options().apply {
            // Decoding forces 32-bit ARGB without dithering, so every encoded input reaches
            // detection in one pixel format.
            inDither = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }.let {
            BitmapFactory.decodeByteArray(data, 0, data.size, it)
        } ?: throw IOException("Can't open Bitmap")

        /**
         * Method for creating a bitmap out of an image file.
         *
         * @param fileName the encoded image file path string.
         * @return A bitmap object that can be used to invoke the detection.
         * Check [detect]
         * @throws IOException If the file can't be opened as a bitmap.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createBitmapFromEncodedFile(fileName: String?): Bitmap = BitmapFactory.Options().apply {
            inDither = false
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }.let {
            // BitmapFactory.decodeFile returns null when the path cannot be read or decoded. That
            // null is reported as IOException.
            BitmapFactory.decodeFile(fileName, it)
        } ?: throw IOException("Can't open Bitmap")
    }
}
