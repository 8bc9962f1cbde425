/*
 * Tests turning PDF pages into images. twoPagePdf() writes a two-page PDF with PDFBox. The tests
 * extract it to bitmaps, to numbered JPEG files, and into the SDK's page storage through each
 * configured extractor type. One pixel at the centre of a page is checked, and because the first
 * page is black and the second white, this shows both page order and content. The last test covers
 * input that is not a PDF and a cancellation after the first page.
 */
package io.gallero.example.pdf

import android.graphics.BitmapFactory
import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfPagesExtractor
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.util.LongOperationCancelCallback
import io.gallero.sdk.util.ProgressCallback
import io.gallero.common.Result
import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PdfExtractionTest {
    @get:Rule
    val folder = TemporaryFolder()

    /** Two pages of 200 x 100 points: the first black, the second white. */
    private fun twoPagePdf(): File = folder.newFile("in.pdf").also { file ->
        PDDocument().use { doc ->
            repeat(2) { i ->
                val page = PDPage(PDRectangle(200f, 100f)).also(doc::addPage)
                // Only the first page gets a rectangle filled over its whole area, and the second
                // page has no content.
                if (i == 0) PDPageContentStream(doc, page).use { it.addRect(0f, 0f, 200f, 100f); it.fill() }
            }
            // save runs inside use, before the document is closed.
            doc.save(file)
        }
    }

    /**
     * The pages are pure black or white, so the red channel alone separates them, with 64 as the
     * threshold.
     */
    private fun isDark(pixel: Int) = Color.red(pixel) < 64

    @Test
    fun pagesAreExtractedAsImagesAndFiles() {
        val pdf = twoPagePdf()

        val images = DefaultPdfImagesExtractor().extract(pdf).getOrThrow()
        assertEquals(2, images.size)
        val first = images[0].toBitmap().getOrThrow()
        // 200 x 100 points render as 400 x 200 pixels, twice the point size, and (200, 100) is the
        // page centre.
        assertEquals(400, first.width)
        assertEquals(200, first.height)
        assertTrue(isDark(first.getPixel(200, 100)))
        assertTrue(!isDark(images[1].toBitmap().getOrThrow().getPixel(200, 100)))
        // Each image is closed once its bitmap has been checked.
        images.forEach { it.close() }

        val out = folder.newFolder("pages")
        val files = PdfiumPdfImagesExtractor(RuntimeEnvironment.getApplication())
            .extract(pdf, out, "page").getOrThrow()
        // The files take the given prefix, a 1-based page number and a .jpeg extension.
        assertEquals(listOf("page_1.jpeg", "page_2.jpeg"), files.map { File(it.path!!).name })
        val page = File(files[0].path!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        assertEquals(400, page.width)
        assertTrue(isDark(page.getPixel(200, 100)))
    }

    @Test
    fun pagesAreExtractedIntoPageStorageByTheConfiguredExtractor() {
        val pdf = twoPagePdf()
        // The fifth Configuration argument picks the extractor type, and the other four stay null.
        fun sdk(type: PdfImagesExtractor.Type) = GalleroSDK(RuntimeEnvironment.getApplication(),
            GalleroSDK.Configuration(null, null, null, null, PdfImagesExtractorSettings(type)))
        // Reads the first page's original image back from page storage and checks its centre
        // pixel.
        fun firstPageIsDark(sdk: GalleroSDK, ids: List<String>) = assertTrue(isDark(BitmapFactory.decodeFile(
            sdk.createPageFileStorage().getImageURI(ids[0], PageFileType.ORIGINAL).path).getPixel(200, 100)))

        val pdfium = sdk(PdfImagesExtractor.Type.PDFIUM)
        assertTrue(pdfium.createPdfPagesExtractor() is PdfiumPdfPagesExtractor)
        // The PDFIUM extractor returns a Result, while the Android writer's pagesFromPdf below
        // returns the ids directly.
        val pdfiumIds = pdfium.createPdfPagesExtractor().extract(pdf).getOrThrow()
        assertEquals(2, pdfiumIds.size)
        firstPageIsDark(pdfium, pdfiumIds)

        val android = sdk(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
        val androidIds = android.createPdfPagesExtractor().pagesFromPdf(pdf)
        assertEquals(2, androidIds.size)
        firstPageIsDark(android, androidIds)
    }

    @Test
    fun aFileThatIsNoPdfFailsAndACancelledExtractionLeavesNoFiles() {
        val notPdf = folder.newFile("scan.pdf").apply { writeText("not a PDF") }
        // Text under a .pdf name gives an IoError result instead of throwing.
        val failed = DefaultPdfImagesExtractor().extract(notPdf, folder.newFolder("none"), "page")
        assertTrue(failed is Result.IoError)

        val out = folder.newFolder("cancelled")
        var pages = 0
        // The progress callback counts pages, and the cancel callback asks to stop once one page
        // has been counted.
        val cancelled = PdfiumPdfImagesExtractor(RuntimeEnvironment.getApplication()).extract(
            twoPagePdf(), out, "page",
            cancelCallback = LongOperationCancelCallback { pages > 0 },
            progressCallback = ProgressCallback { _, _ -> pages++ },
        )
        assertTrue(cancelled is Result.OperationCanceledError)
        // Exactly one progress report arrives before the cancel takes effect.
        assertEquals(1, pages)
        // The folder is empty, so the first page's JPEG is either removed or never written.
        assertEquals(0, out.listFiles()!!.size)
    }
}
