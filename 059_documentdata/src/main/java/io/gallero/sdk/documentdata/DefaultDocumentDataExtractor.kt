/*
 * Implements DocumentDataExtractor by passing every extraction, verification and clear call to a
 * JniDocumentDataExtractor built from the current configuration. The configuration and the JNI
 * object are kept as a pair. Construction starts from the builder's shared default, and
 * setConfiguration replaces both, so later calls run with the new settings.
 */
package io.gallero.sdk.documentdata

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.documentdata.JniDocumentDataExtractor
import io.gallero.sdk.genericdocument.entity.GenericDocument

class DefaultDocumentDataExtractor : DocumentDataExtractor {
    private var configuration = DocumentDataExtractorConfigurationBuilder.defaultConfiguration
    /**
     * Declared after configuration because it is built from that field; if the two declarations
     * swap places, it would read the field before it is set.
     */
    private var jniDocumentDataExtractor = JniDocumentDataExtractor(this.configuration)

    /**
     * Callers get configuration.copy(), not the field itself; new settings take effect only when
     * passed back through setConfiguration.
     */
    override fun copyCurrentConfiguration() = configuration.copy()

    override fun setConfiguration(configuration: DocumentDataExtractorConfiguration) {
        this.configuration = configuration
        // A fresh native extractor is built instead of reconfiguring the old one, and each call
        // after this one uses it.
        this.jniDocumentDataExtractor = JniDocumentDataExtractor(configuration)
    }

    override fun extractFromBitmap(
        bitmap: Bitmap,
        orientation: Int,
        documentDataExtractionMode: DocumentDataExtractionMode,
    ): DocumentDataExtractionResult? =
        jniDocumentDataExtractor.extractFromBitmap(bitmap, orientation, documentDataExtractionMode)

    override fun extractFromJpeg(
        jpeg: ByteArray,
        orientation: Int,
        documentDataExtractionMode: DocumentDataExtractionMode,
    ): DocumentDataExtractionResult? =
        jniDocumentDataExtractor.extractFromJpeg(jpeg, orientation, documentDataExtractionMode)

    override fun extractFromNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        documentDataExtractionMode: DocumentDataExtractionMode,
        areaRect: Rect?,
    ): DocumentDataExtractionResult? =
        jniDocumentDataExtractor.extractFromNv21(
            nv21,
            width,
            height,
            orientation,
            documentDataExtractionMode,
            areaRect
        )

    override fun verifyDocument(documentParts: List<GenericDocument>): DocumentVerificationReport? =
        jniDocumentDataExtractor.verifyDocument(documentParts)

    override fun clear() {
        jniDocumentDataExtractor.clear()
    }
}
