// Stand-in for the barcode engine's document parser natives behind
// io.gallero.sdk.barcode.GalleroSdkBarcodeDocumentParser (README, "Stand-ins"): the text is read by
// BarcodeDocumentReader for the accepted formats; a text that fits none gives no document.
package io.gallero.stubs.barcode

import io.gallero.common.Result
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeDocumentParserResult
import io.gallero.sdk.barcode.GalleroSdkBarcodeDocumentParser
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@Implements(GalleroSdkBarcodeDocumentParser::class)
class ShadowGalleroSdkBarcodeDocumentParser {
    @RealObject
    private lateinit var realParser: GalleroSdkBarcodeDocumentParser

    private var acceptedFormats: List<BarcodeDocumentFormat> = emptyList()

    @Implementation
    fun initNative(acceptedFormats: List<BarcodeDocumentFormat>): Result<Unit> {
        this.acceptedFormats = ArrayList(acceptedFormats)
        ShadowGalleroSdkBarcodeScanner.setNativePtr(realParser, 1L)
        return Result.Success.UNIT
    }

    @Implementation
    fun parseNative(rawString: String): Result<BarcodeDocumentParserResult> {
        val document = BarcodeDocumentReader.read(rawString, acceptedFormats)
        return Result.Success(BarcodeDocumentParserResult(document != null, document))
    }

    @Implementation
    fun disposeNative() {
    }
}
