/*
 * Checks that PDF and TIFF settings survive a round trip. Each object is written with toJson(),
 * rebuilt through the constructor that takes that JSON, and must be equal to the original.
 */
package io.gallero.example.pdf

import io.gallero.sdk.imageprocessing.GalleroBinarizationFilter
import io.gallero.sdk.pdfgeneration.PageFit
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfAttributes
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.tiffgeneration.CompressionMode
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.tiffgeneration.UserField
import io.gallero.sdk.tiffgeneration.UserFieldDoubleValue
import io.gallero.sdk.tiffgeneration.UserFieldStringValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** PDF and TIFF settings reach the engine from the wrappers as JSON: they read back what they wrote. */
@RunWith(RobolectricTestRunner::class)
class ConfigurationJsonTest {
    @Test
    fun pdfAndTiffSettingsReadBackTheirJsonWithAndWithoutABinarizationFilter() {
        // Non-default values plus a binarization filter, so a field the JSON drops or misreads
        // shows up as inequality.
        val pdf = PdfConfiguration(
            attributes = PdfAttributes(title = "Scan"), pageSize = PageSize.LETTER, pageFit = PageFit.NONE,
            jpegQuality = 55, binarizationFilter = GalleroBinarizationFilter(),
        )
        assertEquals(pdf, PdfConfiguration(pdf.toJson()))
        // The defaults, which have no binarization filter, must round-trip as well.
        assertEquals(PdfConfiguration(), PdfConfiguration(PdfConfiguration().toJson()))

        // The two user fields hold a string value and a double value, so each value type must come
        // back as its own kind.
        val tiff = TiffGeneratorParameters(
            compression = CompressionMode.CCITT_T4, dpi = 200, binarizationFilter = GalleroBinarizationFilter(),
            userFields = listOf(UserField(65000, "a", UserFieldStringValue("x")), UserField(65001, "b", UserFieldDoubleValue(1.5))),
        )
        assertEquals(tiff, TiffGeneratorParameters(tiff.toJson()))
        assertEquals(TiffGeneratorParameters(), TiffGeneratorParameters(TiffGeneratorParameters().toJson()))
    }
}
