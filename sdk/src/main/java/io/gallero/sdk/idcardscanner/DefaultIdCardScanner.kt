/*
 * Wraps a native ID card scanner, sending each scan call to it and converting the native result
 * into the SDK result type. The init block gets the OCR data and model folders from the
 * BlobManager, builds the native scanner, and then copies the current sharpness and document-type
 * settings into it. After that, each property setter saves the value and also forwards it to the
 * native scanner, so both sides hold the same settings.
 */
package io.gallero.sdk.idcardscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.idcardscanner.NativeIdCardScanner
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.File
import java.io.IOException

/**
 * Default ID card scanner implementation that uses JNI native library internally.
 */
class DefaultIdCardScanner(blobManager: BlobManager) : IdCardScanner {

    private val scanner: NativeIdCardScanner

    override var acceptedSharpnessScore: Float = 0f
        set(value) {
            field = value
            scanner.setAcceptedSharpnessScore(value)
        }

    override var acceptedDocumentTypes: List<IdScanResult.DocumentType> = IdScanResult.DocumentType.DEFAULT_TYPES
        set(value) {
            field = value
            scanner.acceptedDocumentTypes = value.map(::mapDocumentType)
        }

    init {
        val ocrBlobsDir: File
        try {
            ocrBlobsDir = blobManager.getOcrBlobsDirectory()
        } catch (e: IOException) {
            // An IOException from the blob lookup makes construction fail with an unchecked
            // exception.
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }

        scanner = NativeIdCardScanner(blobManager.idCardScannerModelsFolderFile.path, ocrBlobsDir.path).also {
            // Property initial values fill the backing fields without calling their setters, so
            // they are pushed to the native scanner here.
            it.setAcceptedSharpnessScore(acceptedSharpnessScore)
            it.acceptedDocumentTypes = acceptedDocumentTypes.map(::mapDocumentType)
        }
    }

    override fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): IdScanResult? =
        mapIdCardScannerResultJniToSdk(
            scanner.scanBitmap(bitmap, shouldRecognize, orientation)
        )

    override fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): IdScanResult? =
        mapIdCardScannerResultJniToSdk(
            scanner.scanJpeg(jpeg, shouldRecognize, orientation)
        )

    override fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?, shouldRecognize: Boolean): IdScanResult? =
        mapIdCardScannerResultJniToSdk(
            scanner.scanNv21(nv21, width, height, orientation, finderRect, shouldRecognize)
        )
}
