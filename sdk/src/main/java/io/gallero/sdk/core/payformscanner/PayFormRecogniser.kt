/*
 * Wraps a native pay form engine: the constructor asks the native side for a handle, and each
 * public method forwards its image bytes, size and orientation together with that handle to the
 * matching external function, returning whatever it returns. The recognize methods give the read
 * fields, while the pre-verify methods give only a detection of a form; either kind may return
 * null.
 */
package io.gallero.sdk.core.payformscanner

import io.gallero.sdk.core.payformscanner.model.PayFormRecognitionResult

/**
 * The pay form engine: the native recogniser, made over the OCR data directory and the banks data
 * file. Each call takes the image in the format its name gives, its size and orientation.
 */
class PayFormRecogniser(ocrDataPath: String, banksDataPath: String) {

    /**
     * Set once during construction, before any method can run; every native call receives it as p,
     * so all calls on one instance share the same native state.
     */
    private val nativeImplPtr: Long = ctorNative(ocrDataPath, banksDataPath)

    fun recognizeForm(nv21: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult? =
        recognizeFormNative(nativeImplPtr, nv21, width, height, orientation)

    fun recognizeFormBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult? =
        recognizeFormBGRNative(nativeImplPtr, bgr, width, height, orientation)

    fun recognizeFormJPEG(jpeg: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult? =
        recognizeFormJPEGNative(nativeImplPtr, jpeg, width, height, orientation)

    /**
     * Pre-verification comes only in NV21 and BGR forms; there is no JPEG variant as there is for
     * recognition.
     */
    fun preVerifyForm(nv21: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult? =
        preVerifyFormNative(nativeImplPtr, nv21, width, height, orientation)

    fun preVerifyFormBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult? =
        preVerifyFormBGRNative(nativeImplPtr, bgr, width, height, orientation)

    /**
     * Resolved through JNI, so the native library must already be loaded when an instance is
     * built, or construction throws UnsatisfiedLinkError.
     */
    private external fun ctorNative(ocrDataPath: String, banksDataPath: String): Long
    private external fun recognizeFormNative(p: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult?
    private external fun recognizeFormBGRNative(p: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult?
    private external fun recognizeFormJPEGNative(p: Long, jpeg: ByteArray, width: Int, height: Int, orientation: Int): PayFormRecognitionResult?
    private external fun preVerifyFormNative(p: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult?
    private external fun preVerifyFormBGRNative(p: Long, bgr: ByteArray, width: Int, height: Int, orientation: Int): DetectionResult?
}
