// Stand-in for the native half of io.gallero.licenseplate.NativeLicensePlateScanner (README, "Stand-ins"): reads
// the frame's text with Tesseract and takes the first line in the form of a German plate (district, letters,
// number, e.g. "B MW 1234"); a plate counts as validated once it came in enough of the last frames.
package io.gallero.stubs.recognizers

import android.graphics.Rect
import io.gallero.licenseplate.NativeLicensePlateScanResult
import io.gallero.licenseplate.NativeLicensePlateScanner
import io.gallero.licenseplate.NativeLicensePlateScannerConfig
import io.gallero.stubs.ocr.TextReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(NativeLicensePlateScanner::class)
class ShadowNativeLicensePlateScanner {
    private var config = NativeLicensePlateScannerConfig(2, 3, 1, true)
    private val accumulator = FrameAccumulator()

    @Implementation
    protected fun ctor(tessDataPath: String) = Unit

    @Implementation
    protected fun setConfigurationNative(configuration: NativeLicensePlateScannerConfig) {
        config = configuration
    }

    @Implementation
    protected fun scanNv21Native(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect?): NativeLicensePlateScanResult? {
        val bitmap = Nv21.toBitmap(nv21, width, height, orientation, finderRect)
        val line = TextReader.lines(bitmap).firstNotNullOfOrNull { text ->
            PLATE.find(text.text.uppercase())?.let { it to text }
        } ?: return null
        val (match, text) = line
        val plate = "${match.groupValues[1]} ${match.groupValues[2]} ${match.groupValues[3]}"
        val validated = accumulator.add(plate, config.minimumNumberOfRequiredFramesWithEqualRecognitionResult, config.maximumNumberOfAccumulatedFrames)
        val crop = if (config.shouldProvideCroppedImage) {
            val box = Rect(text.box).apply { intersect(0, 0, bitmap.width, bitmap.height) }
            if (box.isEmpty) null else android.graphics.Bitmap.createBitmap(bitmap, box.left, box.top, box.width(), box.height())
        } else null
        return NativeLicensePlateScanResult("D", plate, text.text, text.confidence.toDouble(), validated, crop)
    }

    @Implementation
    protected fun cleanRecognitionQueueNative() = accumulator.clear()

    companion object {
        private val PLATE = Regex("\\b([A-ZÄÖÜ]{1,3})[ -]+([A-Z]{1,2})[ -]*(\\d{1,4}[EH]?)\\b")
    }
}
