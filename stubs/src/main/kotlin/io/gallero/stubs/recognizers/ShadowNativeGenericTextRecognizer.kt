// Stand-in for the native half of io.gallero.generictext.NativeGenericTextRecognizer (README, "Stand-ins"): reads
// the frame's text with Tesseract (limited to the allowed symbols when some are set), hands it to the cleaner,
// checks it against the validator pattern (whole text or substring) and callback, and reports it validated
// once the same text came in enough of the last frames.
package io.gallero.stubs.recognizers

import android.graphics.Rect
import io.gallero.generictext.NativeGenericTextRecognitionResult
import io.gallero.generictext.NativeGenericTextRecognizer
import io.gallero.generictext.NativeGenericTextRecognizerConfig
import io.gallero.generictext.NativeGenericTextWord
import io.gallero.stubs.ocr.TextReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeGenericTextRecognizer::class)
class ShadowNativeGenericTextRecognizer {
    private var config = NativeGenericTextRecognizerConfig(2, 3, 0, false, "", "eng", null, 0, null, null)
    private val accumulator = FrameAccumulator()

    @Implementation
    protected fun ctor(tessDataPath: String) = Unit

    @Implementation
    protected fun setConfigurationNative(configuration: NativeGenericTextRecognizerConfig) {
        config = configuration
    }

    @Implementation
    protected fun scanNv21Native(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeGenericTextRecognitionResult? {
        val bitmap = Nv21.toBitmap(nv21, width, height, orientation, finderRect)
        val words = TextReader.words(bitmap, characters = config.allowedSymbols.ifEmpty { null })
        if (words.isEmpty()) return null
        val raw = words.joinToString(" ") { it.text }
        val text = config.cleanerCallback?.process(raw) ?: raw
        val patternOk = config.validatorPattern?.let { pattern ->
            val regex = Regex(pattern)
            if (config.matchSubstringForPattern) regex.containsMatchIn(text) else regex.matches(text)
        } ?: true
        val callbackOk = config.validationCallback?.validate(text) ?: true
        val stable = accumulator.add(text, config.minimumNumberOfRequiredFramesWithEqualRecognitionResult, config.maximumNumberOfAccumulatedFrames)
        return NativeGenericTextRecognitionResult(
            text,
            words.map { it.confidence.toDouble() }.average(),
            words.map { NativeGenericTextWord(it.text, it.confidence.toDouble(), it.box) },
            patternOk && callbackOk && stable,
        )
    }

    @Implementation
    protected fun cleanRecognitionQueueNative() = accumulator.clear()
}
