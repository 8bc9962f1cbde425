/*
 * Provides a GenericDocumentRecognizer that never recognizes anything: every scan returns null,
 * and clear does nothing.
 */
package io.gallero.sdk.genericdocument

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.genericdocument.entity.RootDocumentType

public class StubGenericDocumentRecognizer : GenericDocumentRecognizer {
    override fun scanBitmap(
        bitmap: Bitmap,
        shouldRecognize: Boolean,
        orientation: Int,
    ): GenericDocumentRecognitionResult? {
        return null
    }

    override fun scanJpeg(
        jpeg: ByteArray,
        shouldRecognize: Boolean,
        orientation: Int,
    ): GenericDocumentRecognitionResult? {
        return null
    }

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
        shouldRecognize: Boolean,
    ): GenericDocumentRecognitionResult? {
        return null
    }

    override fun clear() {
    }

    /**
     * With these defaults, GenericDocumentRecognizerFrameHandler logs its sharpness warning when
     * constructed and skips the license checks because no types are accepted. Its handleFrame then
     * returns true without notifying handlers, since every scan yields null.
     */
    override var acceptedDocumentTypes: List<RootDocumentType> = emptyList()
    override var acceptedSharpnessScore: Float = 0f
    override var excludedFieldTypes: Set<String> = emptySet()
}
