/*
 * Builds the PDF pipeline as GalleroSDK wires it, with a file I/O processor, page storage, a
 * document store and a SimpleComposer over them. It checks the licence gate in GalleroPdfGenerator
 * and the composing that gate guards. The two composing tests call SimpleComposer.composeDocument
 * directly with the inputs generate would pass: PagesInput for stored pages and UrisInput for a
 * document's page files. They then read the written file with PDFBox. Suppressing INVISIBLE_MEMBER
 * and INVISIBLE_REFERENCE lets this test use declarations that Kotlin visibility would otherwise
 * hide from this module.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.example.pdf

import android.graphics.Bitmap
import android.graphics.Color
import io.gallero.common.Result
import io.gallero.sdk.docprocessing.compose.PagesInput
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.entity.Document
import io.gallero.sdk.pdf.GalleroPdfGenerator
import io.gallero.sdk.pdfgeneration.PageDirection
import io.gallero.sdk.pdfgeneration.PageFit
import io.gallero.sdk.pdfgeneration.PageSize
import io.gallero.sdk.pdfgeneration.PdfConfiguration
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.security.SapSingleton
import java.io.File
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The PDF generator as GalleroSDK hands it out (GalleroPdfGenerator over SimpleComposer). */
@RunWith(RobolectricTestRunner::class)
class PdfGeneratorManagerTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own set of these objects.
     * They all share one I/O processor, so page files are written and read with the same settings.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val io = DefaultFileIOProcessor(app)
    private val pageFiles = legacyPageFiles(app, io)
    private val documentStore = DocumentStoreStrategy(app, null)
    private val composer = SimpleComposer(documentStore, pageFiles, io)
    /**
     * A black 400 × 200 image: dark pixels on a rendered page come from it, and light ones come
     * from page area it leaves bare.
     */
    private val wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }
    /**
     * Both composing tests write to this same file in the app's cache directory.
     */
    private val out = File(app.cacheDir, "out.pdf")

    /**
     * Only the red byte is tested: black (0) is dark, white (255) is not.
     */
    private fun isDark(rgb: Int) = (rgb shr 16 and 0xff) < 64

    @Test
    fun pdfCreationIsRefusedWithoutALicence() {
        // The licence is null, so the licence check in generate fails.
        SapSingleton.initializeSapManager(app, null)
        val generator = GalleroPdfGenerator(app, io, documentStore, composer, SapSingleton.getInstance())
        val document = documentOf(io, wide)
        // Refused before any composing: the result is an InvalidLicenseError and no output file is
        // created.
        assertTrue(generator.generate(document, out) is Result.InvalidLicenseError)
        assertTrue(!out.exists())
    }

    // the work of GalleroPdfGenerator.generate(pages, ...) just behind its licence check
    @Test
    fun pagesBecomeAPdfOfTheConfiguredSizeAndFit() {
        // createDocument = false stores the page without creating a document around it.
        val page = pageFiles.add(wide, PageStorageProcessor.Configuration(createDocument = false))
        val config = PdfConfiguration(pageSize = PageSize.A4, pageFit = PageFit.FIT_IN)
        // The same stored page is passed twice, so the PDF must have two pages. Document() is a
        // fresh document for the composer to fill.
        composer.composeDocument(Document(), PagesInput(listOf(page, page), config, out)).getOrThrow()

        Loader.loadPDF(out).use { doc ->
            assertEquals(2, doc.numberOfPages)
            // Page 1 is checked for size and page 0 for rendering, so both pages are covered; A4
            // is 595 × 842 points.
            assertEquals(595f, doc.getPage(1).mediaBox.width, 1f)
            assertEquals(842f, doc.getPage(1).mediaBox.height, 1f)
            val image = PDFRenderer(doc).renderImage(0)
            // With FIT_IN the 2:1 image, about 298 points tall at full width, covers the centre
            // (297, 421) but not y = 100.
            assertTrue(isDark(image.getRGB(297, 421)) && !isDark(image.getRGB(297, 100)))
        }
    }

    // the work of GalleroPdfGenerator.generate(document, ...) just behind its licence check
    @Test
    fun documentBecomesAPdfOfTheConfiguredSizeDirectionAndFit() {
        val document = documentOf(io, wide)
        val config = PdfConfiguration(pageSize = PageSize.A5, pageDirection = PageDirection.LANDSCAPE, pageFit = PageFit.STRETCH)
        composer.composeDocument(Document(),
            UrisInput(document.pages.map { it.documentFileUri }, io.useEncryption, config, out)).getOrThrow()

        Loader.loadPDF(out).use { doc ->
            assertEquals(1, doc.numberOfPages)
            assertEquals(595f, doc.getPage(0).mediaBox.width, 1f)
            assertEquals(420f, doc.getPage(0).mediaBox.height, 1f)
            val image = PDFRenderer(doc).renderImage(0)
            // A5 landscape is 595 × 420 points. Dark pixels 5 and 6 points in from opposite
            // corners show that STRETCH filled the page.
            assertTrue(isDark(image.getRGB(5, 5)) && isDark(image.getRGB(589, 414)))
        }
    }
}
