/*
 * Wraps a native text recognizer and mirrors each of its settings in a Kotlin property whose
 * setter stores the value and then calls applyConfiguration. applyConfiguration rebuilds the whole
 * native configuration from the current fields, so changing one setting re-sends all the others,
 * including the validator pattern and callbacks. scanNv21 passes a frame to the native side and
 * converts the native result, shifting word boxes by the finder rect's top-left corner.
 * setValidator and setCleaner store their arguments and push the configuration in the same way.
 */
package io.gallero.sdk.generictext

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextCleanerCallback
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig
import io.gallero.generictext.NativeGenericTextValidationCallback
import io.gallero.generictext.NativeTextFilterStrategy
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.ocr.OcrBlobRuntimeException
import java.io.IOException

/**
 * INTERNAL class
 */
internal class DefaultGenericTextRecognizer(blobManager: BlobManager) : GenericTextRecognizer {

    /**
     * Construction throws OcrBlobRuntimeException when the blob directory cannot be resolved
     * (IOException), so no instance exists without a trained-data path.
     */
    private val nativeRecognizer: NativeGenericTextRecognizer = NativeGenericTextRecognizer(
        try {
            blobManager.getOcrBlobsDirectory().path
        } catch (e: IOException) {
            throw OcrBlobRuntimeException("OCR trained data is not available.")
        }
    )

    /**
     * Initial values assigned here do not run the custom setters, so the defaults reach native
     * code only with the first call of any setter, setValidator or setCleaner.
     */
    override var ocrResolutionLimit: Int = 0
        set(value) {
            field = value
            applyConfiguration()
        }

    override var supportedLanguages: Set<Language> = setOf(Language.ENG)
        set(value) {
            field = value
            applyConfiguration()
        }

    override var allowedSymbols: Set<Char> = setOf()
        set(value) {
            field = value
            applyConfiguration()
        }

    override var matchSubstringForPattern: Boolean = false
        set(value) {
            field = value
            applyConfiguration()
        }

    override var textFilterStrategy: TextFilterStrategy = TextFilterStrategy.Document
        set(value) {
            field = value
            applyConfiguration()
        }

    /**
     * Backing fields for the two frame-count properties; the public properties read and write
     * through them so that their setters can reconfigure native code.
     */
    private var minimumRequiredFrames = 2
    override var minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int
        get() = minimumRequiredFrames
        set(value) {
            minimumRequiredFrames = value
            applyConfiguration()
        }
    private var maximumAccumulatedFrames = 3
    override var maximumNumberOfAccumulatedFrames: Int
        get() = maximumAccumulatedFrames
        set(value) {
            maximumAccumulatedFrames = value
            applyConfiguration()
        }

    /**
     * Validator and cleaner state has no public getter and changes only through setValidator and
     * setCleaner.
     */
    private var validatorPattern: String? = null
    private var validationCallback: GenericTextRecognizer.GenericTextValidationCallback? = null
    private var cleanerCallback: GenericTextRecognizer.CleanRecognitionResultCallback? = null

    private fun applyConfiguration() {
        // Characters are concatenated with no separator, e.g. the set {'A', '1'} becomes "A1".
        val symbols = allowedSymbols.joinToString("")
        // Language tags are joined with '+', e.g. two languages with tags "x" and "y" give "x+y".
        val languages = supportedLanguages.joinToString("+") { it.ocrBlobLanguageTag }
        val filterStrategy = toNativeFilterStrategy(textFilterStrategy)

        // The native callback lambdas below capture the Kotlin callback present when this runs; a
        // later replacement takes effect only through another applyConfiguration call.
        fun validateText(c: GenericTextRecognizer.GenericTextValidationCallback, s: String) = c.validate(s)
        fun cleanText(c: GenericTextRecognizer.CleanRecognitionResultCallback, s: String) = c.process(s)

        // Arguments are positional, so their order must match the
        // NativeGenericTextRecognizerConfig constructor; a null Kotlin callback is passed as null,
        // not wrapped.
        nativeRecognizer.setConfiguration(
            NativeGenericTextRecognizerConfig(
                minimumNumberOfRequiredFramesWithEqualRecognitionResult,
                maximumNumberOfAccumulatedFrames,
                ocrResolutionLimit,
                matchSubstringForPattern,
                symbols,
                languages,
                validatorPattern,
                filterStrategy.nativeId,
                validationCallback?.let { c -> NativeGenericTextValidationCallback { s -> validateText(c, s) } },
                cleanerCallback?.let { c -> NativeGenericTextCleanerCallback { s -> cleanText(c, s) } },
            )
        )
    }

    override fun scanNv21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int,
        finderRect: Rect?,
    ): GenericTextRecognitionResult? {
        // A null native result ends the scan at once with null, so no word boxes are built.
        val nativeResult = nativeRecognizer.scanNv21(nv21, width, height, orientation, finderRect) ?: return null

        // The top-left corner of the finder rect is used to rebase the native word boxes
        // to the original frame coordinate system
        val bufferToFrameOffset = finderRect ?: Rect(0, 0, width, height)

        // Only left and top of the offset are used. Example: a finder rect at (100, 50) and a
        // native box (10, 5, 60, 25) give (110, 55, 160, 75); without a finder rect the offset is
        // (0, 0) and the boxes stay as returned.
        val wordBoxes = nativeResult.listOfWords.map {
            GenericTextWordBox(
                word = it.text,
                confidenceValue = it.confidenceValue,
                boundingRect = Rect(
                    it.rect.left + bufferToFrameOffset.left,
                    it.rect.top + bufferToFrameOffset.top,
                    it.rect.right + bufferToFrameOffset.left,
                    it.rect.bottom + bufferToFrameOffset.top
                )
            )
        }

        return GenericTextRecognitionResult(
            rawText = nativeResult.rawString,
            confidenceValue = nativeResult.confidenceValue,
            wordBoxes = wordBoxes,
            validationSuccessful = nativeResult.validationSuccessful
        )
    }

    /**
     * Pattern and callback are replaced together, so passing only a pattern also removes an
     * earlier callback, and passing two nulls clears both.
     */
    override fun setValidator(
        validator: String?,
        callback: GenericTextRecognizer.GenericTextValidationCallback?,
    ) {
        validatorPattern = validator
        validationCallback = callback
        applyConfiguration()
    }

    /**
     * Passing null removes the cleaner from the native configuration.
     */
    override fun setCleaner(callback: GenericTextRecognizer.CleanRecognitionResultCallback?) {
        cleanerCallback = callback
        applyConfiguration()
    }

    /**
     * Delegates to native code and leaves the stored configuration untouched.
     */
    override fun cleanRecognitionQueue() {
        nativeRecognizer.cleanRecognitionQueue()
    }

    /**
     * The when is an expression with no else branch, so it must cover every TextFilterStrategy
     * value; a new value needs a matching native mapping here.
     */
    private fun toNativeFilterStrategy(strategy: TextFilterStrategy): NativeTextFilterStrategy {
        return when (strategy) {
            TextFilterStrategy.Document -> NativeTextFilterStrategy.Document
            TextFilterStrategy.LcdDotMatrixDisplay -> NativeTextFilterStrategy.LcdDotMatrixDisplay
            TextFilterStrategy.LicensePlateClassic -> NativeTextFilterStrategy.LicensePlateClassic
            TextFilterStrategy.LicensePlateML -> NativeTextFilterStrategy.LicensePlateML
        }
    }
}
