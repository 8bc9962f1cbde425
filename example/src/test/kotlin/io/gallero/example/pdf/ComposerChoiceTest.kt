/*
 * Tests which composer or draft extractor the SDK picks. It calls the Dagger-generated provider
 * methods and P2ComposerFactory directly instead of building the whole graph. The fields build one
 * simple composer and one JPEG composer over a shared document store and page files, and the tests
 * compare the returned instances by identity. The licence is switched off by starting the licence
 * manager with null. The charger state is set with a sticky battery broadcast. The last two tests
 * cover a JPEG built from a URI with no path and a draft name that starts with a number in
 * parentheses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.example.pdf

import android.content.Intent
import android.net.Uri
import android.os.BatteryManager
import dagger.Lazy
import io.gallero.common.Result
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.GalleroSdkModule_ProvidesComposerFactoryFactory
import io.gallero.sdk.di.GalleroSdkModule_ProvidesDocumentDraftExtractorFactory
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.compose.UrisInput
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.ocr.docprocessing.compose.OcrComposer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.pdf.DefaultBitmapBinarizer
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.document.DocumentStoreStrategy
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk.process.compose.P2ComposerFactory
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.device.DeviceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Which composer a document gets (the module's choice of factory, P2ComposerFactory's rules) and which documents a draft gives. */
@RunWith(RobolectricTestRunner::class)
class ComposerChoiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val io = DefaultFileIOProcessor(app)
    private val pageFiles = legacyPageFiles(app, io)
    private val documentStore = DocumentStoreStrategy(app, null)
    private val simple = SimpleComposer(documentStore, pageFiles, io)
    private val jpeg = JpegComposer(documentStore, pageFiles)

    @Test
    fun withoutAnOcrLicenceTheModuleHandsOutTheBaseComposerFactory() {
        // With no licence, the provider must return the base factory and never call get() on the
        // OCR factory's Lazy, because that get() fails the test.
        SapSingleton.initializeSapManager(app, null)
        val base = BaseComposerFactory(simple, jpeg)
        val chosen = GalleroSdkModule_ProvidesComposerFactoryFactory.providesComposerFactory(
            GalleroSdkModule(), SapSingleton.getInstance(), Lazy { base }, Lazy { error("the OCR composer factory was built") })
        assertSame(base, chosen)
    }

    @Test
    fun jpegNamesComeBeforeOcrStatusAndChargerOnlyOcrWaitsForTheCharger() {
        SapSingleton.initializeSapManager(app, null)
        // The OCR composer is built with real collaborators, although the checks below only
        // compare its identity.
        val ocr = OcrComposer(io, documentStore, pageFiles, DefaultBitmapBinarizer(GalleroSdkImageProcessor.create()),
            GalleroSDK(app).createBlobManager(), InternalComposerCache(app), simple, SapSingleton.getInstance(), OcrSettings.Builder().build())
        // The factory returns one of these three composers or a DummyComposer.
        val factory = P2ComposerFactory(DeviceUtils(app), ocr, simple, jpeg)
        // Only the name, OCR status and size vary, and size defaults to 0.
        fun composer(name: String, status: OcrStatus, size: Long = 0) =
            factory.composerForDocument(Document(name = name, ocrStatus = status, size = size))

        // A .JPG name in capitals still gets the JPEG composer, even with forced OCR pending.
        assertSame(jpeg, composer("SCAN.JPG", OcrStatus.PENDING_FORCED))
        // A JPEG name alone does not pick the JPEG composer: PENDING with size 10 gets a
        // DummyComposer.
        assertTrue(composer("scan.jpeg", OcrStatus.PENDING, size = 10) is ComposerFactory.DummyComposer)
        assertSame(ocr, composer("scan.pdf", OcrStatus.PENDING_FORCED))
        assertSame(ocr, composer("scan.pdf", OcrStatus.PENDING, size = 10))
        // No charger has been reported yet, so OCR that waits for the charger falls back to the
        // simple composer, as does a document whose OCR is DONE.
        assertSame(simple, composer("scan.pdf", OcrStatus.PENDING_ON_CHARGER))
        assertSame(simple, composer("scan.pdf", OcrStatus.DONE))
        // NOT_SCHEDULED with a non-zero size gets a DummyComposer.
        assertTrue(composer("scan.pdf", OcrStatus.NOT_SCHEDULED, size = 10) is ComposerFactory.DummyComposer)

        // After this sticky broadcast reports AC power, the same factory instance returns the OCR
        // composer. It therefore reads the charger state on each call, not once when it is built.
        @Suppress("DEPRECATION")
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC))
        assertSame(ocr, composer("scan.pdf", OcrStatus.PENDING_ON_CHARGER))
    }

    @Test
    fun draftsBecomeOneDocumentOrOneAPageAsEachDraftSaysUnlessTheConfigurationGivesAnExtractor() {
        val combined = CombinedDocumentDraftExtractor(documentStore)
        val multiple = MultipleDocumentsDraftExtractor()
        // A module with no configuration gets only the two built-in extractors to choose from.
        val extractor = GalleroSdkModule_ProvidesDocumentDraftExtractorFactory.providesDocumentDraftExtractor(GalleroSdkModule(), combined, multiple)
        // With two pages, a combined draft gives one document of 2 pages and a split draft gives 2
        // documents of 1 page each.
        val pages = mutableListOf(Page(), Page())

        assertEquals(listOf(2), extractor.extract(SnappingDraft(pages, "scan", isCombined = true)).map { it.pages.size })
        assertEquals(listOf(1, 1), extractor.extract(SnappingDraft(pages, "scan", isCombined = false)).map { it.pages.size })

        // This extractor returns no documents. Passed in the configuration, it must come back as
        // that very instance.
        val own = object : DocumentDraftExtractor {
            override fun extract(draft: SnappingDraft) = emptyArray<DocumentDraft>()
        }
        val configuration = GalleroSDK.Configuration(null, null, own, null, PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER))
        assertSame(own, GalleroSdkModule_ProvidesDocumentDraftExtractorFactory.providesDocumentDraftExtractor(GalleroSdkModule(configuration), combined, multiple))
    }

    @Test
    fun aJpegDocumentFromAUriWithoutAPathIsRefused() {
        // Uri.parse on a mailto string gives an opaque URI with a null path. The composer answers
        // with InvalidArgumentError rather than throwing.
        val result = jpeg.composeDocument(Document(name = "scan.jpg"), UrisInput(listOf(Uri.parse("mailto:scan"))))
        assertTrue(result is Result.InvalidArgumentError)
    }

    @Test
    fun aDraftNamedWithALeadingNumberInParenthesesKeepsItsName() {
        // The extractor only appends .pdf, and the leading (1) stays as it is.
        val draft = SnappingDraft(mutableListOf(Page()), "(1) receipt", isCombined = true)
        assertEquals("(1) receipt.pdf", CombinedDocumentDraftExtractor(documentStore).extract(draft).single().document.name)
    }
}
