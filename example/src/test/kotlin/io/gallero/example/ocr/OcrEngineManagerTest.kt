/*
 * Tests the SDK's OCR on bitmaps that have one line of text drawn on them, under Robolectric. One
 * test checks the licence refusal through GalleroOcrEngineManager. The other tests reach the work
 * that runs after the licence check. For GALLERO_OCR they build a GalleroOcrPerformer in
 * recognize(). For Tesseract, tesseractStep() first copies the English trained data into the blob
 * store's OCR directory and then calls a private method by reflection. The page files, file
 * processor and binarizer are built once per test instance and passed to every performer. The
 * file-level suppression lets the tests name SDK members the compiler would otherwise hide from
 * them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.gallero.example.ocr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import io.gallero.common.Result
import io.gallero.example.pdf.documentOf
import io.gallero.example.pdf.legacyPageFiles
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Language
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.GalleroSdkImageProcessor
import io.gallero.sdk.ocr.GalleroOcrEngineManager
import io.gallero.sdk.ocr.OcrEngineManager
import io.gallero.sdk.ocr.OcrResult
import io.gallero.sdk.ocr.intelligence.GalleroOcrPerformer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.intelligence.TesseractOcrPerformer
import io.gallero.sdk.ocr.pdf.DefaultBitmapBinarizer
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.persistence.page.legacy.PageStorageProcessor
import io.gallero.sdk.security.SapSingleton
import io.gallero.stubs.ocr.TextReader
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The OCR engine manager as GalleroSDK hands it out, with its GALLERO_OCR back end. */
@RunWith(RobolectricTestRunner::class)
class OcrEngineManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val io = DefaultFileIOProcessor(app)
    /**
     * Pages stored through this storage in one test are the ones PagesInput later reads, so the
     * same instance must be used for adding and for recognizing.
     */
    private val pageFiles = legacyPageFiles(app, io)
    private val binarizer = DefaultBitmapBinarizer(GalleroSdkImageProcessor.create())

    /**
     * Draws black text, 64 px high, at baseline y = 100 on a white 640 x 160 bitmap, so the whole
     * line sits inside the image with full contrast.
     */
    private fun text(line: String) = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        Canvas(this).drawText(line, 30f, 100f, Paint().apply { textSize = 64f; color = Color.BLACK })
    }

    // the work of GalleroOcrEngineManager.recognizeFrom* just behind the performer's licence check
    private fun recognize(input: OcrEngineManager.EngineInput, binarize: Boolean = false) = GalleroOcrPerformer(
        SapSingleton.getInstance(), pageFiles, io, OcrSettings.Builder().binarizeImage(binarize).build(), binarizer, input,
    ).performRecognition().getOrThrow()

    @Test
    fun ocrIsRefusedWithoutALicence() {
        // A null key leaves the licence manager without a licence, so the manager must answer
        // before any recognition runs.
        SapSingleton.initializeSapManager(app, null)
        val preferences = app.getSharedPreferences("gallero", Context.MODE_PRIVATE)
        val blobStore = BlobStoreStrategy(app, preferences)
        // Every collaborator is real, so the only thing this test varies is the licence state.
        val manager = GalleroOcrEngineManager(app, BlobManager(blobStore, app.assets, BlobFactory(blobStore, BlobsStorage(preferences), app.assets)),
            SapSingleton.getInstance(), blobStore, pageFiles, io, OcrSettings.Builder().build(), binarizer)
        assertTrue(manager.recognizeFromBitmap(text("HELLO")) is Result.InvalidLicenseError)
    }

    @Test
    fun pagesAreReadInOrderAlsoBinarized() {
        // Each add stores one bitmap and returns what PagesInput takes, in the same order as the
        // list.
        val pages = listOf("HELLO WORLD", "GALLERO SCAN").map {
            pageFiles.add(text(it), PageStorageProcessor.Configuration(createDocument = false))
        }
        // ocrPages must keep the order of the PagesInput list, with one entry per page.
        assertEquals(listOf("HELLO WORLD", "GALLERO SCAN"), recognize(OcrEngineManager.PagesInput(pages)).ocrPages.map { it.text })
        // Only the first page is read here, and the binarized image must still give the same text,
        // so binarizing does not lose the black-on-white glyphs.
        assertEquals("HELLO WORLD", recognize(OcrEngineManager.PagesInput(pages.take(1)), binarize = true).recognizedText)
    }

    @Test
    fun documentPagesAreRead() {
        // documentOf copies the single page's original image over its document image before the
        // page is read.
        val document = documentOf(io, text("INVOICE 2024"))
        val result = recognize(OcrEngineManager.DocumentInput(document))
        assertEquals(listOf("INVOICE 2024"), result.ocrPages.map { it.text })
        // Words are gathered across all blocks and lines in order, and the space splits the line
        // into exactly two words.
        assertEquals(listOf("INVOICE", "2024"), result.ocrPages[0].blocks.flatMap { it.lines }.flatMap { it.words }.map { it.text })
    }

    // TESSERACT: the work of TesseractOcrPerformer.recognize() just behind its licence check (a private step)
    @Test
    @Suppress("UNCHECKED_CAST")
    fun imagesAreReadByTheTesseractBackEnd() {
        // The engine mode on the input selects the Tesseract back end.
        val input = OcrEngineManager.ImageRefsInput(listOf(ImageRef.fromBitmap(text("HELLO WORLD"))), OcrEngineManager.EngineMode.TESSERACT)

        // The reflective call returns Any?, which is why the cast is unchecked. single() also
        // asserts that one image gives exactly one page.
        val page = (tesseractStep(input, Language.ENG) as Result<OcrResult>).getOrThrow().ocrPages.single()
        // trim() allows for whitespace around Tesseract's page text, while the word texts below
        // must match exactly.
        assertEquals("HELLO WORLD", page.text.trim())
        assertEquals(listOf("HELLO", "WORLD"), page.blocks.flatMap { it.lines }.flatMap { it.words }.map { it.text })
    }

    // a file that is no image fails the Tesseract call, rather than giving a success without its page
    @Test
    fun anUndecodableImageFailsTheTesseractBackEnd() {
        // The file has a .png name but holds plain text, so it cannot be decoded as an image.
        val input = OcrEngineManager.UrisInput(listOf(Uri.fromFile(File(app.cacheDir, "page.png").apply { writeText("no image") })),
            engineMode = OcrEngineManager.EngineMode.TESSERACT)

        // This failure comes back as a Result value. The missing-language case below throws
        // instead.
        assertTrue(tesseractStep(input, Language.ENG) is Result.Failure)
    }

    // a language whose trained data is missing fails the Tesseract call, rather than reading with an engine that did not start
    @Test
    fun aLanguageWithoutTrainedDataFailsTheTesseractBackEnd() {
        val input = OcrEngineManager.ImageRefsInput(listOf(ImageRef.fromBitmap(text("HELLO WORLD"))), OcrEngineManager.EngineMode.TESSERACT)

        // Only English data is installed, so DEU has none. invoke wraps the thrown IOException in
        // InvocationTargetException, which is why the test checks its cause.
        val thrown = assertThrows(InvocationTargetException::class.java) { tesseractStep(input, Language.DEU) }
        assertTrue(thrown.cause is IOException)
    }

    /** TesseractOcrPerformer.recognize()'s private step just behind its licence check, with the English data installed. */
    private fun tesseractStep(input: OcrEngineManager.EngineInput, language: Language): Any? {
        val blobStore = BlobStoreStrategy(app, app.getSharedPreferences("gallero", Context.MODE_PRIVATE))
        // This runs on every call and overwrites the copy, so each test has the English data
        // whatever ran before it.
        installEnglish(blobStore)
        // The same single-language set goes to the constructor and to the private method.
        val performer = TesseractOcrPerformer(SapSingleton.getInstance(), setOf(language), blobStore, pageFiles, io,
            OcrSettings.Builder().build(), binarizer, input)
        // getDeclaredMethod matches the private method by its exact parameter types, and
        // isAccessible lifts the private access check before invoke.
        return TesseractOcrPerformer::class.java
            .getDeclaredMethod("ocrWithAvailableLanguages", OcrEngineManager.EngineInput::class.java, Set::class.java)
            .apply { isAccessible = true }
            .invoke(performer, input, setOf(language))
    }
}

/** The English OCR language blob, installed where the SDK keeps its OCR data (Debian's copy). */
fun installEnglish(blobStore: BlobStoreStrategy) {
    // OcrPdfGeneratorTest also uses this to install English before it builds its Tesseract
    // iterators.
    val installed = File(blobStore.ocrDataDirectory.apply { mkdirs() }, "eng.traineddata")
    // overwrite = true lets a repeated install replace the earlier copy; without it, copyTo throws
    // FileAlreadyExistsException.
    File(TextReader.dataPath, "eng.traineddata").copyTo(installed, overwrite = true)
}
