// Stand-in for the natives of io.gallero.sdk.textpattern.GalleroSdkTextPatternScanner (README,
// "Stand-ins"): reads the text lines of the image with the OCR stand-in (only the validator's allowed
// characters, where it names them), then applies the configured validator to each line: any text
// for DefaultContentValidator, the regular expression of PatternContentValidator (whole line or a
// substring), the callback's clean and validate for CustomContentValidator. The first line that
// passes is the result; with none, the first line, not validated.
package io.gallero.stubs.recognizers

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.textpattern.ContentValidator
import io.gallero.sdk.textpattern.CustomContentValidator
import io.gallero.sdk.textpattern.DefaultContentValidator
import io.gallero.sdk.textpattern.GalleroSdkTextPatternScanner
import io.gallero.sdk.textpattern.PatternContentValidator
import io.gallero.sdk.textpattern.TextPatternScannerConfiguration
import io.gallero.sdk.textpattern.TextPatternScannerResult
import io.gallero.stubs.ocr.TextReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkTextPatternScanner::class)
class ShadowGalleroSdkTextPatternScanner {
    @RealObject
    private lateinit var scanner: GalleroSdkTextPatternScanner
    private var configuration = TextPatternScannerConfiguration()

    @Implementation
    fun initNative(configuration: TextPatternScannerConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        Engine.markInitialized(scanner)
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef): Result<TextPatternScannerResult> {
        val bitmap = Engine.bitmapOf(image).let { if (it is Result.Failure) return it else it.getOrThrow() }
        val validator = configuration.validator
        val allowed = allowedCharacters(validator).takeIf { it.isNotEmpty() }
        val lines = TextReader.lines(bitmap, characters = allowed)
        val candidates = lines.map { line -> line to validate(validator, line.text) }
        val (line, validated) = candidates.firstOrNull { it.second != null } ?: candidates.firstOrNull()
            ?: return Result.Success(TextPatternScannerResult("", emptyList(), emptyList()))
        val words = TextReader.words(bitmap, characters = allowed).filter { android.graphics.Rect(line.box).contains(it.box) }
        return Result.Success(
            TextPatternScannerResult(
                mapOf(
                    "rawText" to (validated ?: line.text),
                    "wordBoxes" to words.map {
                        mapOf(
                            "text" to it.text,
                            "boundingRect" to mapOf("x" to it.box.left, "y" to it.box.top, "width" to it.box.width(), "height" to it.box.height()),
                            "recognitionConfidence" to it.confidence.toDouble(),
                        )
                    },
                    "symbolBoxes" to emptyList<Any?>(),
                    "confidence" to line.confidence.toDouble(),
                    "validationSuccessful" to (validated != null),
                )
            )
        )
    }

    @Implementation
    fun cleanRecognitionQueueNative() {
    }

    @Implementation
    fun disposeNative() {
    }

    private fun allowedCharacters(validator: ContentValidator) = when (validator) {
        is DefaultContentValidator -> validator.allowedCharacters
        is PatternContentValidator -> validator.allowedCharacters
        is CustomContentValidator -> validator.allowedCharacters
    }

    /** The text of [line] as [validator] cleans it, or null if it doesn't pass. */
    private fun validate(validator: ContentValidator, line: String): String? = when (validator) {
        is DefaultContentValidator -> line.takeIf { it.isNotBlank() }
        is PatternContentValidator -> Regex(validator.pattern).let { pattern ->
            if (validator.matchSubstring) pattern.find(line)?.value else line.takeIf { pattern.matches(it) }
        }
        is CustomContentValidator -> validator.callback.let { callback ->
            if (callback == null) line.takeIf { it.isNotBlank() }
            else callback.clean(line).takeIf { callback.validate(it) }
        }
    }
}
