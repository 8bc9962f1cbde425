package io.gallero.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.genericdocument.entity.GenericDocumentScanResult

/**
 * The generic document engine's entry (written from its caller, 072's DefaultGenericDocumentRecognizer): finds a
 * document in an image and, if asked to, recognizes its fields. Its natives are the engine's; in this build a
 * Robolectric stand-in implements them (stubs, README "Stand-ins").
 *
 * @param[ocrBlobsPath] directory holding the OCR trained data
 * @param[recognitionEnabled] handed to the engine as the recognizer passes it
 */
class NativeGenericDocumentScanner(ocrBlobsPath: String, recognitionEnabled: Boolean) {
    private external fun ctor(ocrBlobsPath: String, recognitionEnabled: Boolean)

    init {
        ctor(ocrBlobsPath, recognitionEnabled)
    }

    /** Frames with a lower sharpness score are skipped; 0 switches the filter off. */
    var acceptedSharpnessScore: Float = 0f
        @Synchronized set(value) {
            field = value
            setAcceptedSharpnessScoreNative(value)
        }

    /** Labels of the fields left out of a result. */
    var excludedFieldTypes: Set<String> = emptySet()
        @Synchronized set(value) {
            field = value
            setExcludedFieldTypesNative(value.toTypedArray())
        }

    /** The accepted document types, each in its Int form ([GenericDocumentScanResult.DocumentType]'s ordinal). */
    @Synchronized
    fun setAcceptedDocumentTypes(documentTypes: ArrayList<Int>) = setAcceptedDocumentTypesNative(documentTypes.toIntArray())

    @Synchronized
    fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int) = jniScanBitmap(bitmap, shouldRecognize, orientation)

    @Synchronized
    fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int) = jniScanJpeg(jpeg, shouldRecognize, orientation)

    @Synchronized
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean) =
        jniScanNv21(nv21, width, height, orientation, finderRect, shouldRecognize)

    /** Forgets what earlier frames gave. */
    @Synchronized
    fun clear() = clearNative()

    private external fun setAcceptedSharpnessScoreNative(acceptedSharpnessScore: Float)
    private external fun setExcludedFieldTypesNative(excludedFieldTypes: Array<String>)
    private external fun setAcceptedDocumentTypesNative(documentTypes: IntArray)
    private external fun jniScanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentScanResult?
    private external fun jniScanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentScanResult?
    private external fun jniScanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean): GenericDocumentScanResult?
    private external fun clearNative()
}
