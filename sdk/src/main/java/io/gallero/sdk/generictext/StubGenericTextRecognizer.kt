/*
 * Implements GenericTextRecognizer as a no-op. Every property reads back a fixed value and ignores
 * any assignment. Scanning returns no result, and the validator, cleaner and queue calls do
 * nothing.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.sdk.entity.Language

class StubGenericTextRecognizer : GenericTextRecognizer {
    /**
     * Reads always return 0 whatever was assigned, so settings cannot be changed through this
     * object.
     */
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
        get() = 0
        set(value) {}
    override var maximumNumberOfAccumulatedFrames: Int
        get() = 0
        set(value) {}
    override var ocrResolutionLimit: Int
        get() = 0
        set(value) {}
    override var supportedLanguages: Set<Language>
        get() = emptySet()
        set(value) {}
    override var matchSubstringForPattern: Boolean
        get() = false
        set(value) {}
    override var allowedSymbols: Set<Char>
        get() = emptySet()
        set(value) {}
    override var textFilterStrategy: TextFilterStrategy
        get() = TextFilterStrategy.Document
        set(value) {}

    /**
     * Returns null for any frame without reading the bytes, so callers never receive a recognition
     * result.
     */
    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
    ): GenericTextRecognitionResult? = null

    override fun setValidator(
        validator: String?,
        callback: GenericTextRecognizer.GenericTextValidationCallback?,
    ) = Unit

    override fun setCleaner(callback: GenericTextRecognizer.CleanRecognitionResultCallback?) = Unit

    override fun cleanRecognitionQueue() = Unit
}
