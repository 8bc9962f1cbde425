package io.gallero.mrzscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.mrzscanner.model.MRZRecognitionResult

/**
 * MRZRecognizer is the class you use for the actual parsing outside the real-time video.
 * @property tessDataPath the path you provide to the directory with the proper tessdata file
 * @property cascadeFilePath the path you provide to the file with the mrz cascade
 */
class MRZRecognizer(tessDataPath: String, cascadeFilePath: String) {

    /**
     * These external functions run native code, so the native library must already be loaded when
     * one is first called; otherwise the JVM throws UnsatisfiedLinkError. Because this call sits
     * in init, every instance sets up its native state from both paths before any public method
     * can be used. Neither path is checked on the Kotlin side.
     */
    private external fun ctor(tessDataPath: String, cascadeFilePath: String)
    /**
     * Every recognition entry point takes a nullable buffer or bitmap and may return null. The
     * public wrappers pass buffers, sizes and orientation through unchanged, so what the native
     * side does with null or mismatched input reaches callers as is. The area variants turn the
     * Rect into left, top, width() and height(). For example, Rect(100, 200, 500, 320) becomes
     * 100, 200, 400, 120, and a Rect with right below left gives a negative width. The private
     * recognizeInAreaNV21 differs from the public one only in its parameter list, so the Int-based
     * call inside the public wrapper resolves to the external function rather than to itself.
     */
    private external fun recognize(nv21: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?
    private external fun recognizeBGR(bgr: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?
    private external fun recognizeJPEG(jpeg: ByteArray?, width: Int, height: Int, orientation: Int): MRZRecognitionResult?
    private external fun recognizeInAreaJPEG(jpeg: ByteArray?,
                                     width: Int,
                                     height: Int,
                                     orientation: Int,
                                     areaLeft: Int,
                                     areaTop: Int,
                                     areaWidth: Int,
                                     areaHeight: Int,
                                     detectMRZ: Boolean): MRZRecognitionResult?

    private external fun recognizeBitmap(bitmap: Bitmap?, orientation: Int): MRZRecognitionResult?
    private external fun recognizeInAreaNV21(nv21: ByteArray?,
                                     width: Int,
                                     height: Int,
                                     orientation: Int,
                                     areaLeft: Int,
                                     areaTop: Int,
                                     areaWidth: Int,
                                     areaHeight: Int,
                                     detectMRZ: Boolean): MRZRecognitionResult?

    private external fun parseStringNative(mrzString: String): MRZRecognitionResult?

    init {
        // The native constructor runs before any other member can be called, so no recognize or
        // parse call can reach the native side ahead of it.
        ctor(tessDataPath, cascadeFilePath)
    }

    /**
     * Recognizes the data of a YUV nv21 buffer.
     * @param nv21 YUV nv21 buffer
     * @param width width of the buffer
     * @param height height of the buffer
     * @param orientation the degrees of rotation to normalize the device orientation
     * @return the [MRZRecognitionResult]
     */
    fun recognizeMRZ(nv21: ByteArray?,
                     width: Int,
                     height: Int,
                     orientation: Int): MRZRecognitionResult? =
            recognize(nv21, width, height, orientation)

    /**
     * Recognizes the data of a bgr ByteArray buffer.
     * @param bgr ByteArray with  3 consecutive channels (BGR)
     * @param width width of the buffer
     * @param height height of the buffer
     * @param orientation the degrees of rotation to normalize the device orientation
     * @return the [MRZRecognitionResult]
     */
    fun recognizeMRZBGR(bgr: ByteArray?,
                        width: Int,
                        height: Int,
                        orientation: Int): MRZRecognitionResult? =
            recognizeBGR(bgr, width, height, orientation)

    /**
     * Recognizes the data of a jpeg input buffer.
     * @param jpeg jpeg buffer
     * @param width width of the buffer
     * @param height height of the buffer
     * @param orientation the degrees of rotation to normalize the device orientation
     * @return the [MRZRecognitionResult]
     */
    fun recognizeMRZJPEG(jpeg: ByteArray?,
                         width: Int,
                         height: Int,
                         orientation: Int): MRZRecognitionResult? =
            recognizeJPEG(jpeg, width, height, orientation)

    /**
     * Recognizes the data of a jpeg input buffer in a rect area.
     * @param jpeg jpeg buffer
     * @param width width of the buffer
     * @param height height of the buffer
     * @param orientation the degrees of rotation to normalize the device orientation
     * @param areaRect rectangle where the MRZ is expected
     * @param detectMRZ if true it tries to detect the position of the MRZ data in the [areaRect]
     * @return the [MRZRecognitionResult]
     */
    fun recognizeMRZInAreaJPEG(jpeg: ByteArray?,
                               width: Int,
                               height: Int,
                               orientation: Int,
                               areaRect: Rect,
                               detectMRZ: Boolean): MRZRecognitionResult? =
            recognizeInAreaJPEG(jpeg, width, height, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), detectMRZ)

    /**
     * Recognizes the data of a [Bitmap]
     * @param bitmap [Bitmap]
     * @param orientation the degrees of rotation to normalize the device orientation
     * @return the [MRZRecognitionResult]
     */
    fun recognizeMRZBitmap(bitmap: Bitmap?,
                           orientation: Int): MRZRecognitionResult? =
            recognizeBitmap(bitmap, orientation)

    /**
     * Recognizes the data of a YUV nv21 buffer in a rect area.
     * @param nv21 YUV nv21 buffer
     * @param width width of the buffer
     * @param height height of the buffer
     * @param orientation the degrees of rotation to normalize the device orientation
     * @param areaRect rectangle where the MRZ is expected
     * @param detectMRZ if true it tries to detect the position of the MRZ data in the [areaRect]
     * @return the [MRZRecognitionResult]
     */
    fun recognizeInAreaNV21(nv21: ByteArray?,
                            width: Int,
                            height: Int,
                            orientation: Int,
                            areaRect: Rect,
                            detectMRZ: Boolean): MRZRecognitionResult? =
            recognizeInAreaNV21(nv21, width, height, orientation, areaRect.left, areaRect.top, areaRect.width(), areaRect.height(), detectMRZ)

    /**
     * Parses a [String] to be a valid [MRZRecognitionResult] object.
     * @param mrzString MRZ data as [String]
     * @return the [MRZRecognitionResult]
     */
    fun parseMRZString(mrzString: String): MRZRecognitionResult? = parseStringNative(mrzString)
}
