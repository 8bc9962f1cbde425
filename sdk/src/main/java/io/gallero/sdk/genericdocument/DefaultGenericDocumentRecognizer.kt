/*
 * Adapts the native generic document scanner to the GenericDocumentRecognizer interface.
 * Construction finds the OCR blobs directory, builds the scanner on it and pushes the starting
 * sharpness threshold and document types. After that, each property setter keeps its backing field
 * and the scanner in step. Every scan call goes straight to the scanner, and its result is mapped
 * into the SDK result type.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.genericdocument.NativeGenericDocumentScanner
import io.gallero.genericdocument.entity.RootDocumentType
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.File
import java.io.IOException

/**
 * Gallero implementation of GenericDocumentRecognizer
 */
class DefaultGenericDocumentRecognizer internal constructor(
    blobManager: BlobManager
) : GenericDocumentRecognizer {

    private val scanner: NativeGenericDocumentScanner

    /**
     * The setter stores the value locally first so the getter reports what was last sent to the
     * scanner.
     */
    override var acceptedSharpnessScore: Float = 0F
        set(value) {
            field = value
            scanner.acceptedSharpnessScore = value
        }

    override var acceptedDocumentTypes: List<RootDocumentType> = GenericDocumentRecognizer.ACCEPTED_TYPES
        set(value) {
            field = value
            // mapDocumentType converts each type to the engine's type, whose ordinal is the Int form the native scanner takes.
            scanner.setAcceptedDocumentTypes(@Suppress("UNCHECKED_CAST") value.map { mapDocumentType(it).ordinal } as ArrayList<Int>)
        }

    override var excludedFieldTypes: Set<String> = setOf()
        set(value) {
            field = value
            scanner.excludedFieldTypes = value
        }

    /**
     * Property initializers store their defaults in the backing fields without running the
     * setters, so the scanner only learns the starting values from the explicit assignments here.
     */
    init {
        // An IOException while locating the blobs becomes an unchecked OcrBlobRuntimeException, so
        // construction fails rather than leaving the scanner unassigned.
        val ocrBlobsDir: File = try {
            blobManager.getOcrBlobsDirectory()
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }
        scanner = NativeGenericDocumentScanner(ocrBlobsDir.path, true)
        
        // Initialize settings
        scanner.acceptedSharpnessScore = acceptedSharpnessScore
        // This is the same ordinal conversion as the setter; with the default ACCEPTED_TYPES the
        // scanner receives seven ordinals.
        scanner.setAcceptedDocumentTypes(@Suppress("UNCHECKED_CAST") acceptedDocumentTypes
            .map { mapDocumentType(it).ordinal } as ArrayList<Int>)
    }

    override fun scanBitmap(bitmap: Bitmap, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? {
        return mapGenericScannerResultJniToSdk(scanner.scanBitmap(bitmap, shouldRecognize, orientation))
    }

    override fun scanJpeg(jpeg: ByteArray, shouldRecognize: Boolean, orientation: Int): GenericDocumentRecognitionResult? {
        return mapGenericScannerResultJniToSdk(scanner.scanJpeg(jpeg, shouldRecognize, orientation))
    }

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
        shouldRecognize: Boolean
    ): GenericDocumentRecognitionResult? {
        return mapGenericScannerResultJniToSdk(scanner.scanNv21(nv21, width, height, orientation, finderRect, shouldRecognize))
    }

    override fun clear() {
        scanner.clear()
    }
}
