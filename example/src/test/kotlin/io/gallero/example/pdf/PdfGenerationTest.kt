/*
 * Renders one bitmap into a PDF through PdfGenerator or OcrPdfGenerator, reads the bytes back with
 * PDFBox and checks page size, orientation, fit and, for OCR, the text layer. pdfOf drives the
 * generator in this order: beginRender on an in-memory stream, then addPage, then endRender, and
 * only then takes the bytes. isDark sorts rendered pixels into dark and light. Pixel coordinates
 * match PDF points because PDFRenderer.renderImage(page) renders at 72 DPI, one pixel per point.
 */
package io.gallero.example.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.pdfgeneration.OcrPdfGenerator
import io.gallero.sdk.pdfgeneration.PageDirection
import io.gallero.sdk.pdfgeneration.PageFit
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.pdfgeneration.PdfGenerator
import java.io.ByteArrayOutputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.apache.pdfbox.text.PDFTextStripper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfGenerationTest {
    /**
     * Calling getOrThrow after each step makes a failed Result throw at that step, so the test
     * fails where the generator refused instead of on an empty PDF.
     */
    private fun pdfOf(config: PdfConfiguration, image: Bitmap): ByteArray {
        val generator = PdfGenerator.createPdfGenerator().getOrThrow()
        val out = ByteArrayOutputStream()
        generator.beginRender(out, config).getOrThrow()
        // use closes the ImageRef as soon as addPage returns and before endRender, so the
        // generator must be done with the image by then.
        ImageRef.fromBitmap(image).use { generator.addPage(it, PageBinarization.DISABLED).getOrThrow() }
        generator.endRender().getOrThrow()
        return out.toByteArray()
    }

    /**
     * Looks only at the red byte of an ARGB int: black gives 0 and counts as dark, white gives 255
     * and does not.
     */
    private fun isDark(rgb: Int) = (rgb shr 16 and 0xff) < 64

    @Test
    fun imagesBecomePagesOfTheConfiguredSizeDirectionAndFit() {
        // A 2:1 all-black image, so a dark page pixel comes from the image and a light one from
        // page area it leaves bare.
        val wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }

        // A4 portrait, fitted in: a black band across the middle, white above it
        Loader.loadPDF(pdfOf(PdfConfiguration(pageSize = PageSize.A4, pageFit = PageFit.FIT_IN), wide)).use { doc ->
            assertEquals(1, doc.numberOfPages)
            val box = doc.getPage(0).mediaBox
            // A4 in PDF points is 595 × 842; the 1-point tolerance absorbs rounding of the
            // millimetre size.
            assertEquals(595f, box.width, 1f)
            assertEquals(842f, box.height, 1f)
            val page = PDFRenderer(doc).renderImage(0)
            // (297, 421) is the page centre. Scaled to the 595-point width, the 2:1 image is about
            // 298 points tall, so FIT_IN cannot cover the whole 842-point height; the test expects
            // the centre covered and y = 100 left white.
            assertTrue(isDark(page.getRGB(297, 421)))
            assertTrue(!isDark(page.getRGB(297, 100)))
        }
        // A5 landscape, stretched: black to the corners
        Loader.loadPDF(pdfOf(PdfConfiguration(pageSize = PageSize.A5, pageDirection = PageDirection.LANDSCAPE,
            pageFit = PageFit.STRETCH), wide)).use { doc ->
            val box = doc.getPage(0).mediaBox
            // A5 portrait is 420 × 595 points; LANDSCAPE swaps them.
            assertEquals(595f, box.width, 1f)
            assertEquals(420f, box.height, 1f)
            val page = PDFRenderer(doc).renderImage(0)
            // These points sit 5 in from the top-left and 6 in from the bottom-right of the 595 ×
            // 420 render; both dark means STRETCH covered the page without keeping the aspect
            // ratio.
            assertTrue(isDark(page.getRGB(5, 5)) && isDark(page.getRGB(589, 414)))
        }
    }

    @Test
    fun ocrPdfHasTheRecognizedWordsAsText() {
        val image = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            // Large black text on white gives the OCR step clean glyphs to recognize.
            Canvas(this).drawText("HELLO WORLD", 30f, 100f, Paint().apply { textSize = 64f; color = Color.BLACK })
        }
        val generator = OcrPdfGenerator.createOcrPdfGenerator().getOrThrow()
        val out = ByteArrayOutputStream()
        generator.beginRender(out, PdfConfiguration(pageSize = PageSize.CUSTOM)).getOrThrow()
        // On the OCR generator, addPage returns the recognized page, and its text is checked apart
        // from the PDF.
        val page = ImageRef.fromBitmap(image).use { generator.addPage(it, null, PageBinarization.DISABLED).getOrThrow() }
        generator.endRender().getOrThrow()

        // The recognized text and the PDF's extractable text must agree; trim drops the line
        // separator that PDFTextStripper adds at line ends.
        assertEquals("HELLO WORLD", page.text)
        Loader.loadPDF(out.toByteArray()).use { doc ->
            assertEquals("HELLO WORLD", PDFTextStripper().getText(doc).trim())
        }
    }
}
