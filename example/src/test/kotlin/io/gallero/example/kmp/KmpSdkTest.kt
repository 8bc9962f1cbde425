/*
 * Drives the kmp GalleroSDK facade directly, without screens. Each test calls its facets as a
 * multiplatform host would, then either unwraps the Results with getOrThrow or checks for
 * Result.Failure where the core refuses the job. start registers the application and initializes
 * the SDK before every test. Inputs are Android bitmaps wrapped into kmp ImageRefs, and stored
 * documents come from the native core document API, so tests needing a document do not rest on
 * licence-checked kmp calls. Output sizes are read through ImageRef.info.
 */
package io.gallero.example.kmp

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Typeface
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.documents.paperOnDesk
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.barcode.BarcodeFormat
import io.gallero.sdk.kmp.barcode.BarcodeScannerConfiguration
import io.gallero.sdk.kmp.check.CheckScannerConfiguration
import io.gallero.sdk.kmp.common.document.configuration.ModifyPageOptions
import io.gallero.sdk.kmp.common.sdk.configuration.SdkConfiguration
import io.gallero.sdk.kmp.creditcard.CreditCardScannerConfiguration
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.kmp.documentqualityanalyzer.DocumentQualityAnalyzerConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.kmp.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.kmp.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName
import io.gallero.sdk.kmp.geometry.PointF as KmpPointF
import io.gallero.sdk.kmp.image.ImageRef
import io.gallero.sdk.kmp.image.ImageRotation
import io.gallero.sdk.kmp.imageprocessing.GrayscaleFilter
import io.gallero.sdk.kmp.mrz.MrzScannerConfiguration
import io.gallero.sdk.kmp.tiffgeneration.TiffGeneratorParameters
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.kmp.utils.Result
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import java.io.File
import com.google.zxing.BarcodeFormat as ZxingFormat

/** The kmp facade's jobs, each through GalleroSDK's facets as a multiplatform host calls them. */
@RunWith(RobolectricTestRunner::class)
class KmpSdkTest {
    /**
     * The Robolectric application, used for registration and as the cache directory for written
     * files.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The application is registered before initialize, and getOrThrow makes setup fail at once
        // if initialize returns a Failure.
        GalleroSDK.registerApplication(app)
        GalleroSDK.initialize(SdkConfiguration(licenseKey = "")).getOrThrow()
    }

    /**
     * Wraps a native ImageRef made from the bitmap in the kmp ImageRef the facets take.
     */
    private fun image(bitmap: Bitmap) = ImageRef(io.gallero.sdk.image.ImageRef.fromBitmap(bitmap))

    /**
     * A single-colour image, 120 by 80 unless a size is given.
     */
    private fun plain(color: Int, width: Int = 120, height: Int = 80) =
        image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) })

    /**
     * Goes back from a kmp ImageRef to a Bitmap through its native reference, for pixel checks.
     */
    private fun bitmapOf(ref: ImageRef) = ref.nativeRef.toBitmap().getOrThrow()

    /** A stored document with [colors] as its pages, made by the core (adding pages needs no licence). */
    private fun storedDocument(vararg colors: Int): String {
        // Built through GalleroSDK.native rather than the kmp createDocumentFromImages, which
        // licenceCheckedJobsAreRefused shows failing.
        val document = GalleroSDK.native.documentApi.createDocument().getOrThrow()
        colors.forEach { document.addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(it) }) }
        // Saved before the uuid is returned, so kmp calls that load by uuid find it.
        document.saveSync().getOrThrow()
        return document.uuid
    }

    @Test
    fun initializeAndLicenceInfoReportTheRefusedLicence() {
        // A refused key still gives a successful Result; the refusal shows only as isValid false.
        val info = GalleroSDK.initialize(SdkConfiguration(licenseKey = "no-such-key")).getOrThrow()
        assertFalse(info.isValid)
        // getLicenseInfo reports the same state after initialize.
        assertFalse(GalleroSDK.getLicenseInfo().getOrThrow().isValid)
    }

    /** A screen started before the host registered an activity opens nothing and says so through onResult. */
    @Test
    fun aScreenStartedBeforeRegisterActivityFails() {
        val results = mutableListOf<Result<*>>()
        // start() registers only the application, never an activity, so the screen has no host to
        // open from.
        GalleroSDK.vin.startScanner(VinScannerScreenConfiguration(), { results += it })
        // single() also proves onResult was called exactly once.
        assertTrue((results.single() as Result.Failure).exception is IllegalStateException)
    }

    @Test
    fun documentsAreLoadedClonedEditedAndDeleted() {
        val document = GalleroSDK.document
        val uuid = storedDocument(Color.RED, Color.GREEN)
        val loaded = document.loadDocument(uuid).getOrThrow()
        assertEquals(2, loaded.pages.size)

        val clone = document.cloneDocument(uuid).getOrThrow()
        assertTrue(clone.uuid != uuid)
        assertTrue(document.getStoredDocumentUuids().getOrThrow().containsAll(listOf(uuid, clone.uuid)))

        // With two pages, moving index 0 to index 1 swaps them: [red, green] becomes [green, red],
        // the reverse of the loaded order.
        val moved = document.movePage(uuid, 0, 1).getOrThrow()
        assertEquals(loaded.pages.map { it.uuid }.reversed(), moved.pages.map { it.uuid })
        // Removing the first page of the moved order leaves one; removeAllPages then leaves an
        // empty document that still exists until deleted.
        assertEquals(1, document.removePages(uuid, listOf(moved.pages[0].uuid)).getOrThrow().pages.size)
        assertEquals(0, document.removeAllPages(uuid).getOrThrow().pages.size)

        document.deleteDocument(uuid).getOrThrow()
        assertFalse(document.documentExists(uuid).getOrThrow())
        // Loading a deleted uuid gives a Failure rather than throwing.
        assertTrue(document.loadDocument(uuid) is Result.Failure)
        // Also removes the clone and any documents earlier tests left, so no uuids remain.
        document.deleteAllDocuments().getOrThrow()
        assertEquals(emptyList<String>(), document.getStoredDocumentUuids().getOrThrow())
    }

    /** Rendering page images, OCR and PDF writing are licence-checked in the core: the refusal reaches the host as a Failure. */
    @Test
    fun licenceCheckedJobsAreRefused() = runBlocking {
        // The body runs in runBlocking, so every facet call finishes before its assert.
        val pdf = onePagePdf()
        assertTrue(GalleroSDK.document.createDocumentFromImages(listOf(plain(Color.RED))) is Result.Failure)
        assertTrue(GalleroSDK.document.createDocumentFromPdf(android.net.Uri.fromFile(pdf).toString()) is Result.Failure)
        // Made through the core, so only modifyPage is the refused step for this document.
        val uuid = storedDocument(Color.RED)
        val page = GalleroSDK.document.loadDocument(uuid).getOrThrow().pages[0].uuid
        assertTrue(GalleroSDK.document.modifyPage(uuid, page, ModifyPageOptions(rotation = ImageRotation.CLOCKWISE_90)) is Result.Failure)
        assertTrue(GalleroSDK.ocrEngine.recognizeOnImages(listOf(plain(Color.WHITE))) is Result.Failure)
        assertTrue(GalleroSDK.pdfGenerator.generateFromImages(listOf(plain(Color.RED)), outputURI = File(app.cacheDir, "x.pdf").path) is Result.Failure)
        // The document was stored without a licence check, so the failure here comes from PDF
        // writing itself.
        assertTrue(GalleroSDK.pdfGenerator.generateFromDocument(uuid) is Result.Failure)
    }

    /**
     * A one-page PDF, 200 by 100 points, written with PDFBox into the cache and overwritten on
     * each call.
     */
    private fun onePagePdf() = File(app.cacheDir, "kmp-in.pdf").also { file ->
        PDDocument().use { doc -> doc.addPage(PDPage(PDRectangle(200f, 100f))); doc.save(file) }
    }

    @Test
    fun scanFromImageFindsThePaperAndQualityIsAnalyzed() {
        // Paper corners inside the 400 by 300 image, given clockwise from the top left.
        val corners = listOf(PointF(60f, 40f), PointF(340f, 50f), PointF(330f, 260f), PointF(70f, 250f))
        val result = GalleroSDK.document.scanFromImage(image(paperOnDesk(400, 300, corners)), DocumentScannerConfiguration()).getOrThrow()
        assertEquals(DocumentDetectionStatus.OK, result.detectionResult.status)
        // A fresh image of the same paper is passed for the quality analysis.
        val quality = GalleroSDK.document.analyzeQualityOnImage(image(paperOnDesk(400, 300, corners)), DocumentQualityAnalyzerConfiguration()).getOrThrow()
        assertTrue(quality.documentFound)
    }

    @Test
    fun recognizersReadRenderedDocuments() {
        val mrz = GalleroSDK.mrz.scanFromImage(Rendered.image(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10", textSize = 40f).let(::ImageRef), MrzScannerConfiguration()).getOrThrow()
        assertTrue(mrz.success)
        // DocumentNumber is read as the first nine characters of the second MRZ line.
        assertEquals("L898902C3", mrz.document!!.fieldByTypeName("DocumentNumber")!!.value!!.text)

        val check = GalleroSDK.check.scanFromImage(ImageRef(Rendered.image("A021000021A 123456789C 1001")), CheckScannerConfiguration()).getOrThrow()
        // The account number is the middle group of the rendered check line.
        assertEquals("123456789", check.check!!.fieldByTypeName("AccountNumber")!!.value!!.text)

        val card = GalleroSDK.creditCard.scanFromImage(ImageRef(Rendered.image("4111 1111 1111 1111", "12/29", "JOHN SMITH", typeface = Typeface.DEFAULT_BOLD)),
            CreditCardScannerConfiguration()).getOrThrow()
        // Spaces are stripped, so the field is accepted whether or not it keeps the four-digit
        // grouping.
        assertEquals("4111111111111111", card.creditCard!!.fieldByTypeName("CardNumber")!!.value!!.text.replace(" ", ""))

        // The same rendered passport lines, this time through the data extractor; only that a
        // document was found is checked.
        val passport = GalleroSDK.documentDataExtractor.extractFromImage(Rendered.image(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10", textSize = 40f).let(::ImageRef), DocumentDataExtractorConfiguration()).getOrThrow()
        assertTrue(passport.document != null)
    }

    @Test
    fun documentEnhancerStraightensTheImage() {
        // Corners are fractions of the image size: the top half of a 200 by 100 image, so the
        // result is 0.5 × 100 = 50 high.
        val straightened = GalleroSDK.documentEnhancer.straightenImage(plain(Color.WHITE, 200, 100), DocumentStraighteningParameters(),
            listOf(KmpPointF(0f, 0f), KmpPointF(1f, 0f), KmpPointF(1f, 0.5f), KmpPointF(0f, 0.5f))).getOrThrow()
        assertEquals(50, straightened.straightenedImage!!.info().getOrThrow().height)
    }

    @Test
    fun imageProcessorRotatesCropsResizesAndFilters() {
        val processor = GalleroSDK.imageProcessor
        // Rotating a 200 by 100 image by 90 degrees makes it 100 wide and 200 high.
        val rotated = processor.rotate(plain(Color.RED, 200, 100), ImageRotation.CLOCKWISE_90).getOrThrow()
        assertEquals(200, rotated.info().getOrThrow().height)
        // The left half in fractional corners: 0.5 × 200 = 100 pixels wide.
        val cropped = processor.crop(plain(Color.RED, 200, 100), listOf(KmpPointF(0f, 0f), KmpPointF(0.5f, 0f), KmpPointF(0.5f, 1f), KmpPointF(0f, 1f))).getOrThrow()
        assertEquals(100, cropped.info().getOrThrow().width)
        assertEquals(50, processor.resize(plain(Color.RED, 200, 100), 50).getOrThrow().info().getOrThrow().width)
        // Red run through a grayscale filter: equal red and blue channels at a sample pixel show
        // the colour became gray.
        val gray = bitmapOf(processor.applyFilters(plain(Color.RED), listOf(GrayscaleFilter())).getOrThrow()).getPixel(10, 10)
        assertEquals(Color.red(gray), Color.blue(gray))
    }

    @Test
    fun tiffIsWrittenFromImagesAndFromADocumentAndPdfImagesAreExtracted() {
        val tiff = File(app.cacheDir, "kmp.tiff")
        // generateFromImages returns the output path it was given.
        assertEquals(tiff.path, GalleroSDK.tiffGenerator.generateFromImages(listOf(plain(Color.RED)), TiffGeneratorParameters(), tiff.path).getOrThrow())
        assertTrue(tiff.length() > 0)
        // Without an output path, the SDK picks one and returns it.
        val fromDocument = GalleroSDK.tiffGenerator.generateFromDocument(storedDocument(Color.GREEN, Color.BLUE)).getOrThrow()
        assertTrue(File(fromDocument).length() > 0)

        val images = GalleroSDK.pdfImageExtractor.extractImages(android.net.Uri.fromFile(onePagePdf()).toString()).getOrThrow()
        // The 200-point-wide page comes back as a single image 400 pixels wide.
        assertEquals(400, images.single().info().getOrThrow().width)
    }

    @Test
    fun barcodesAreScannedAndDocumentsParsed() {
        // One QR code with the text kmp in a 400 by 200 image.
        val bitmap = barcodeImage(400, 200, Triple(ZxingFormat.QR_CODE, "kmp", 100 to 0))
        val result = GalleroSDK.barcode.scanFromImage(image(bitmap), BarcodeScannerConfiguration()).getOrThrow()
        assertEquals(listOf("kmp"), result.barcodes.map { it.text })
        assertEquals(BarcodeFormat.QR_CODE, result.barcodes[0].format)

        // A minimal vCard, parsed from its text alone.
        val parsed = GalleroSDK.barcode.parseDocument("BEGIN:VCARD\nVERSION:3.0\nFN:Anna Eriksson\nEND:VCARD").getOrThrow()
        assertTrue(parsed.success)
    }
}
