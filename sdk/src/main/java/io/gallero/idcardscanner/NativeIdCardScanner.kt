package io.gallero.idcardscanner

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * A class which represents an ID-card scanner. It can either operate on a video-stream
 * and return a possible result on every frame or be used to do a best-effort single scan.
 *
 * It generally needs a [idCardModelDirectoryPath] string to the root directory where the model-files
 * are located.
 *
 * Clients of this class _should_ handle the case where the client might not get all possible ID-fields
 * on every attempt to scan.
 *
 * The image orientation is passed in degrees (0, 90, 180 or 270).
 *
 * @param[idCardModelDirectoryPath] directory containing the whole ID-scanner model
 * @param[tessDataPath] path to directory containing the OCR models
 */
class NativeIdCardScanner(idCardModelDirectoryPath: String, tessDataPath: String) {
    /**
     * The native constructor receives both paths; init calls it once per instance, before any scan
     * method can be reached.
     */
    private external fun ctor(modelDirectoryPath: String, tessDataPath: String)
    init {
        ctor(idCardModelDirectoryPath, tessDataPath)
    }
    // MARK: methods
    @Synchronized
    fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int) = jniScanBitmap(bitmap, shouldRecognize, orientation)

    /**
     * Like scanBitmap, this locks on the scanner, so scans on one instance run one at a time and
     * never overlap a sharpness change.
     */
    @Synchronized
    fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int) = jniScanJpeg(jpeg, shouldRecognize, orientation)

    /**
     * orientation defaults to 0 and finderRect to null, but shouldRecognize comes last without a
     * default, so callers that skip the defaults must pass it by name.
     */
    @Synchronized
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int = 0, finderRect: Rect? = null, shouldRecognize: Boolean) =
            jniScanNv21(nv21, width, height, orientation, finderRect, shouldRecognize)

    @Synchronized
    fun setAcceptedSharpnessScore(acceptedSharpnessScore: Float) {
        setAcceptedSharpnessScoreNative(acceptedSharpnessScore)
    }


    /** The document types a scan may report; a card of another type counts as nothing found. */
    var acceptedDocumentTypes: List<IdScanResult.DocumentType> = IdScanResult.DocumentType.values().toList()
        @Synchronized set(value) {
            field = value
            setAcceptedDocumentTypesNative(value.toTypedArray())
        }

    private external fun setAcceptedSharpnessScoreNative(acceptedSharpnessScore: Float)
    private external fun setAcceptedDocumentTypesNative(documentTypes: Array<IdScanResult.DocumentType>)
    /**
     * Scans may return null; the public wrappers pass it straight through, so callers must check
     * for null as well as the status.
     */
    private external fun jniScanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): IdScanResult?
    private external fun jniScanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): IdScanResult?

    /**
     * Scans an id-card (and, if [shouldRecognize] is true, recognizes the info
     * on it) from an image in NV21 format and returns it as a [IdScanResult].
     *
     * @param[nv21] image
     * @param[width] image
     * @param[height] image
     * @param[orientation] image in degrees
     * @param[finderRect] defines the part of the image that should be scanned
     * @param[shouldRecognize] runs an OCR to recognize info from the card
     */
    private external fun jniScanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean): IdScanResult?
}
