package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.sdk.entity.Language

/**
 * scanNv21 returns null when a frame gives no result; word boxes in a result use full-frame
 * coordinates even when a finder rect is given.
 */
interface GenericTextRecognizer {

    /** An estimate integer value for the minimum required equal frames */
    var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int

    /** An estimate integer value for the maximum number of frames which will be accumulated */
    var maximumNumberOfAccumulatedFrames: Int

    /** The resolution limit passed to the OCR engine */
    var ocrResolutionLimit: Int

    /** Set/get languages which should be supported during the recognition processing */
    var supportedLanguages: Set<Language>

    /** if true, the validator checks whether the pattern is included in the recognized string, if false, the pattern has to match the entire recognized string instead */
    var matchSubstringForPattern: Boolean

    /** Set/get the set of allowed symbols */
    var allowedSymbols: Set<Char>

    /** Specifies the text layout that should be used to detect, extract and recognize words */
    var textFilterStrategy: TextFilterStrategy

    /**
     * Recognizes text in an NV21 frame.
     * If
     *      finderRect = null, then full frame will be located and recognized
     *      finderRect != null then only the area defined by finderRect will be located and recognized
     */
    fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int = 0,
        finderRect: Rect? = null
    ): GenericTextRecognitionResult?

    /**
     * Sets a regex pattern as validator or custom callback to validate the recognized text frames
     * @param pattern Regex pattern for validation (optional)
     * @param callback The callback is called with the recognized text and should return true or false depending on the intended validation (optional)
     */
    fun setValidator(
        pattern: String? = null,
        callback: GenericTextValidationCallback? = null
    )

    /**
     * Sets a custom callback to clean the recognized text frames
     * @param callback The callback is called with the recognized raw text, should return a formatted text
     */
    fun setCleaner(callback: CleanRecognitionResultCallback? = null)

    /**
     * Clean recognition frames from queue for a fresh start
     */
    fun cleanRecognitionQueue()

    /**
     * Receives each recognized text. Returning true marks it valid, and that outcome is reported
     * as validationSuccessful.
     */
    interface GenericTextValidationCallback {
        fun validate(text: String): Boolean
    }

    /**
     * Receives the raw recognized text and returns the formatted text. It is rewrapped for the
     * native side each time the configuration is applied.
     */
    interface CleanRecognitionResultCallback {
        fun process(rawText: String): String
    }
}
