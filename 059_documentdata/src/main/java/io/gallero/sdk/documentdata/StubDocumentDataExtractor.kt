/*
 * Implements DocumentDataExtractor with no behavior: its configuration has no entries,
 * setConfiguration ignores its input, and every extraction and verification returns null. With the
 * frame handler, the empty configuration means no license check runs, and the null result makes
 * each frame return true without notifying any handler.
 */
package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect

import io.gallero.sdk.genericdocument.entity.GenericDocument

/** Stub implementation of the Document Data Extractor. */
class StubDocumentDataExtractor : DocumentDataExtractor {

    /**
     * Builds a new, empty configuration on each call.
     */
    override fun copyCurrentConfiguration(): DocumentDataExtractorConfiguration {
        return DocumentDataExtractorConfiguration(
            configurations = emptyList()
        )
    }

    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration) {
    }

    override fun extractFromNv21(
        nv21: ByteArray, width: Int, height: Int, orientation: Int,
        documentDataExtractionMode: DocumentDataExtractionMode,
        areaRect: Rect?): DocumentDataExtractionResult? {
        return null
    }

    override fun extractFromJpeg(
        jpeg: ByteArray,
        orientation: Int,
        documentDataExtractionMode: DocumentDataExtractionMode
    ): DocumentDataExtractionResult? {
        return null
    }

    override fun extractFromBitmap(
        bitmap: Bitmap,
        orientation: Int,
        documentDataExtractionMode: DocumentDataExtractionMode
    ): DocumentDataExtractionResult? {
        return null
    }


    override fun clear() {
    }

    override fun verifyDocument(documentParts: List<GenericDocument>): DocumentVerificationReport? {
        return null
    }

}
