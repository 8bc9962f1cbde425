// Stand-in for the natives of io.gallero.sdk.mrz.GalleroSdkMrzParser and GalleroSdkMrzScanner
// (README, "Stand-ins"): the parser reads MRZ text with MrzText; the scanner reads the MRZ lines of
// the image with the OCR stand-in (MRZ characters only), then parses them the same way.
package io.gallero.stubs.recognizers

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.mrz.GalleroSdkMrzParser
import io.gallero.sdk.mrz.GalleroSdkMrzScanner
import io.gallero.sdk.mrz.MrzIncompleteResultHandling
import io.gallero.sdk.mrz.MrzParserConfiguration
import io.gallero.sdk.mrz.MrzScannerConfiguration
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.stubs.ocr.TextReader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkMrzParser::class)
class ShadowGalleroSdkMrzParser {
    @RealObject
    private lateinit var parser: GalleroSdkMrzParser
    private var configuration = MrzParserConfiguration()

    @Implementation
    fun initNative(configuration: MrzParserConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        Engine.markInitialized(parser)
        return Result.Success.UNIT
    }

    @Implementation
    fun parseNative(text: String): Result<MrzScannerResult> = Result.Success(
        MrzScannerResult(MrzText.result(text, configuration.incompleteResultHandling == MrzIncompleteResultHandling.ACCEPT))
    )

    @Implementation
    fun disposeNative() {
    }
}

@Implements(GalleroSdkMrzScanner::class)
class ShadowGalleroSdkMrzScanner {
    @RealObject
    private lateinit var scanner: GalleroSdkMrzScanner
    private var configuration = MrzScannerConfiguration()

    @Implementation
    fun initNative(configuration: MrzScannerConfiguration): Result<Unit> {
        this.configuration = configuration.clone()
        Engine.markInitialized(scanner)
        return Result.Success.UNIT
    }

    @Implementation
    fun runNative(image: ImageRef): Result<MrzScannerResult> {
        val bitmap = Engine.bitmapOf(image).let { if (it is Result.Failure) return it else it.getOrThrow() }
        val text = TextReader.text(bitmap, characters = MrzText.CHARACTERS)
        return Result.Success(
            MrzScannerResult(MrzText.result(text, configuration.incompleteResultHandling == MrzIncompleteResultHandling.ACCEPT))
        )
    }

    @Implementation
    fun clearResultNative() {
    }

    @Implementation
    fun disposeNative() {
    }
}
