package io.gallero.generictext

import android.graphics.Rect

/** The engine's text filter strategies, by the id the native configuration takes. */
enum class NativeTextFilterStrategy(val nativeId: Int) {
    Document(0),
    LcdDotMatrixDisplay(1),
    LicensePlateClassic(2),
    LicensePlateML(3),
}

/** Called by the engine with each recognized text; true marks it valid. */
fun interface NativeGenericTextValidationCallback {
    fun validate(text: String): Boolean
}

/** Called by the engine with each recognized text; returns the cleaned text. */
fun interface NativeGenericTextCleanerCallback {
    fun process(rawText: String): String
}

/** Configuration handed to the native text recognizer. */
class NativeGenericTextRecognizerConfig(
    val minimumNumberOfRequiredFramesWithEqualRecognitionResult: Int,
    val maximumNumberOfAccumulatedFrames: Int,
    val ocrResolutionLimit: Int,
    val matchSubstringForPattern: Boolean,
    val allowedSymbols: String,
    val languages: String,
    val validatorPattern: String?,
    val textFilterStrategy: Int,
    val validationCallback: NativeGenericTextValidationCallback?,
    val cleanerCallback: NativeGenericTextCleanerCallback?,
)

/** One recognized word with its confidence and box in the scanned image. */
class NativeGenericTextWord(val text: String, val confidenceValue: Double, val rect: Rect)

/** One frame's result from the native text recognizer. */
class NativeGenericTextRecognitionResult(
    val rawString: String,
    val confidenceValue: Double,
    val listOfWords: List<NativeGenericTextWord>,
    val validationSuccessful: Boolean,
)

/**
 * Entry of the engine's older text line recognizer over NV21 frames (its native work is the engine's).
 * @param tessDataPath directory of the OCR trained data
 */
class NativeGenericTextRecognizer(tessDataPath: String) {
    init {
        ctor(tessDataPath)
    }

    @Synchronized
    fun setConfiguration(configuration: NativeGenericTextRecognizerConfig) = setConfigurationNative(configuration)

    @Synchronized
    fun scanNv21(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeGenericTextRecognitionResult? =
        scanNv21Native(nv21, width, height, orientation, finderRect)

    @Synchronized
    fun cleanRecognitionQueue() = cleanRecognitionQueueNative()

    private external fun ctor(tessDataPath: String)
    private external fun setConfigurationNative(configuration: NativeGenericTextRecognizerConfig)
    private external fun scanNv21Native(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeGenericTextRecognitionResult?
    private external fun cleanRecognitionQueueNative()
}
