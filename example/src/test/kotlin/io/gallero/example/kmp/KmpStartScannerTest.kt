/*
 * Sets up a Robolectric host activity, grants the camera permission and configures the mock camera
 * before each test. Each screen test puts a bitmap on the mock camera, calls the module's start
 * function with callbacks that append to a list, and lets runScreen play out the activity the
 * launcher asked for. runScreen builds that activity from the recorded intent, optionally works on
 * it, pumps camera frames until it finishes, destroys it and delivers its result to the host. The
 * asserts take the single callback entry, so each screen must produce exactly one onResult call.
 */
package io.gallero.example.kmp

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.kmp.genericdocument.fieldByTypeName
import io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.kmp.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerScreenConfiguration
import io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerScreenConfiguration
import io.gallero.sdk.kmp.utils.Result
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupViewModel
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.google.zxing.BarcodeFormat as ZxingFormat

/**
 * `startScanner` of each kmp screen module, as a multiplatform host calls it: the host activity registers the
 * modules, the module's launcher opens the native screen on the mock camera's frames (set through the facade's
 * `mockCamera`), and the screen's result comes back to the host and reaches `onResult` as the kmp type.
 */
@RunWith(RobolectricTestRunner::class)
class KmpStartScannerTest {
    /**
     * Configured before and reset after every test, so mock camera state does not carry over
     * between tests.
     */
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var host: ComponentActivity

    @Before
    fun setUp() {
        camera.configure()
        // Granted up front, so the screens can open the camera without asking for the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        // registerActivity runs while the activity is only created; a ComponentActivity registers
        // activity-result launchers before it is started, and only after this is it started and
        // resumed.
        GalleroSDK.registerActivity(controller.get())
        host = controller.start().resume().get()
    }

    @After
    fun tearDown() {
        camera.reset()
    }

    /** The mock camera's frames show [bitmap]. */
    private fun showOnCamera(bitmap: Bitmap) {
        // Written as a lossless PNG to the same file name each time, so every call replaces the
        // frame of the previous screen.
        val frame = File(app.cacheDir, "kmp-frame.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // The facade receives the frame as a file URI string; getOrThrow fails the test if it
        // refuses it.
        GalleroSDK.mockCamera(Uri.fromFile(frame).toString()).getOrThrow()
    }

    /** Runs the screen that the module's launcher started from the host (with [work] done on it), then hands its result back to the host. */
    @Suppress("UNCHECKED_CAST")
    private fun runScreen(work: (Activity) -> Unit = {}) {
        // Robolectric records the intent the launcher started from the host without launching it,
        // so the test builds that activity itself.
        val started = shadowOf(host).nextStartedActivityForResult
        val type = Class.forName(started.intent.component!!.className) as Class<Activity>
        // setup drives create, start and resume with the recorded intent, so the screen reads the
        // configuration it was given.
        val controller = Robolectric.buildActivity(type, started.intent).setup()
        val activity = controller.get()
        // Runs on the live screen, before any frames are pumped.
        work(activity)
        // Frames are fed until the screen finishes itself, whether it read something, was
        // confirmed, or was closed.
        camera.runUntil { activity.isFinishing }
        // the finished screen ends (its camera and composition stop) before the next one starts
        controller.pause().stop().destroy()
        camera.idle(200)
        // The screen's result code and intent go back to the host as if the real screen had
        // returned, and this delivery reaches onResult or onCanceled.
        shadowOf(host).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    /** Runs the screen and gives the one result that reached onResult. */
    private fun <T> run(results: List<Result<T>>): Result<T> = runScreen().let { results.single() }

    /**
     * The result's string is the assert message, so a Failure shows its exception.
     */
    private fun <T> success(result: Result<T>): T {
        assertTrue("$result", result is Result.Success)
        return (result as Result.Success).value
    }

    @Test
    fun mrzCheckAndCreditCardScreensReturnWhatTheyRead() {
        val mrz = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult>>()
        showOnCamera(Rendered.bitmap(listOf("P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<", "L898902C36UTO7408122F1204159ZE184226B<<<<<10"), textSize = 40f))
        // The frame is set before the screen starts, so the scanner's first frames already show
        // the MRZ.
        GalleroSDK.mrz.startScanner(MrzScannerScreenConfiguration().apply { successOverlay.timeout = 100 }, { mrz += it })
        // run fails unless exactly one result arrived; the kmp result then carries the document
        // field by field.
        assertEquals("ERIKSSON", success(run(mrz)).mrzDocument!!.fieldByTypeName("Surname")!!.value!!.text)

        val check = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.check.configuration.CheckScannerUiResult>>()
        showOnCamera(Rendered.bitmap(listOf("A021000021A 123456789C 1001")))
        GalleroSDK.check.startScanner(CheckScannerScreenConfiguration().apply { successOverlay.timeout = 100 }, { check += it })
        assertEquals("123456789", success(run(check)).check!!.fieldByTypeName("AccountNumber")!!.value!!.text)

        val card = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.creditcard.configuration.CreditCardScannerUiResult>>()
        showOnCamera(Rendered.bitmap(listOf("4111 1111 1111 1111", "12/29", "JOHN SMITH"), typeface = Typeface.DEFAULT_BOLD))
        GalleroSDK.creditCard.startScanner(CreditCardScannerScreenConfiguration().apply { successOverlay.timeout = 100 }, { card += it })
        // Spaces are stripped, so the grouping of the card number in the field does not matter.
        assertEquals("4111111111111111", success(run(card)).creditCard!!.fieldByTypeName("CardNumber")!!.value!!.text.replace(" ", ""))
    }

    @Test
    fun textPatternVinAndDocumentDataScreensReturnWhatTheyRead() {
        val text = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.textpattern.configuration.TextPatternScannerUiResult>>()
        showOnCamera(Rendered.bitmap(listOf("HELLO 2024")))
        GalleroSDK.textPattern.startScanner(TextPatternScannerScreenConfiguration().apply { successOverlay.timeout = 100 }, { text += it })
        assertEquals("HELLO 2024", success(run(text)).rawText)

        val vin = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.vin.configuration.VinScannerUiResult>>()
        showOnCamera(Rendered.bitmap(listOf("1M8GDM9AXKP042788")))
        GalleroSDK.vin.startScanner(VinScannerScreenConfiguration().apply { successOverlay.timeout = 100 }, { vin += it })
        // The VIN comes back inside textResult rather than as a top-level rawText.
        assertEquals("1M8GDM9AXKP042788", success(run(vin)).textResult.rawText)

        val data = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.documentdata.configuration.DocumentDataExtractorUiResult>>()
        // Three labelled lines on a portrait frame, read by the extractor screen into document
        // fields.
        showOnCamera(idCard("Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983"))
        // no accepted-types element: nothing for the licence to cover, the frames are read
        GalleroSDK.documentDataExtractor.startExtractorScreen(DocumentDataExtractorScreenConfiguration(
            scannerConfiguration = DocumentDataExtractorConfiguration(configurations = emptyList())).apply { successOverlay.timeout = 100 }, { data += it })
        assertEquals("MUSTERMANN", success(run(data)).document!!.fieldByTypeName("Surname")!!.value!!.text)
    }

    // a portrait frame, as the camera's view, with the card in the middle, where the screen's finder is
    private fun idCard(vararg lines: String) = Bitmap.createBitmap(640, 900, Bitmap.Config.ARGB_8888).also { card ->
        val paint = Paint().apply { color = Color.BLACK; textSize = 40f; isAntiAlias = true }
        // Lines start at x 80, y 400 and step 70 down: 400, 470 and 540 for three lines.
        Canvas(card).apply { drawColor(Color.WHITE) }.also { canvas -> lines.forEachIndexed { i, line -> canvas.drawText(line, 80f, 400f + 70 * i, paint) } }
    }

    @Test
    fun barcodeScreenReturnsTheBarcode() {
        val barcodes = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.barcode.configuration.BarcodeScannerUiResult>>()
        // One QR code in a 400 by 600 portrait frame, given offset (100, 200).
        showOnCamera(barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "GALLERO-4711", 100 to 200)))
        GalleroSDK.barcode.startScanner(BarcodeScannerScreenConfiguration(), { barcodes += it })
        // Each returned item wraps a barcode whose text is compared.
        assertEquals(listOf("GALLERO-4711"), success(run(barcodes)).items.map { it.barcode.text })
    }

    /** A stored document with one page, made by the core. */
    private fun storedDocument() = GalleroSDK.native.documentApi.createDocument().getOrThrow().apply {
        // A single green page, saved so the screens can load the document by uuid.
        addPage(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        saveSync().getOrThrow()
    }

    @Test
    fun documentScreensReturnTheStoredDocumentOrTheLicenceRefusal() {
        val document = storedDocument()

        // the document flow is behind the document scanner's licence, which the stand-in refuses
        val flow = mutableListOf<Result<io.gallero.sdk.kmp.page.DocumentData>>()
        GalleroSDK.document.startScanner(DocumentScanningFlow(documentUuid = document.uuid), { flow += it })
        // No work is needed: the refused flow finishes by itself.
        runScreen()
        val refused = flow.single()
        // orEmpty keeps a null message from throwing, so it fails the assert instead.
        assertTrue("$refused", "License" in (refused as Result.Failure).exception.message.orEmpty())

        // the cropping screen applied (as its buttons do) returns the page's document
        val cropped = mutableListOf<Result<io.gallero.sdk.kmp.page.DocumentData>>()
        GalleroSDK.document.startCroppingScreen(CroppingStandaloneConfiguration(documentUuid = document.uuid, pageUuid = document.pages.single().uuid), { cropped += it })
        // ViewModelProvider on the screen activity returns the screen's own CroppingViewModel, so
        // applyCrop acts on the running screen.
        runScreen { ViewModelProvider(it as ComponentActivity)[CroppingViewModel::class.java].applyCrop() }
        val data = success(cropped.single())
        assertEquals(document.uuid, data.uuid)
        // The document keeps its one page with the same uuid.
        assertEquals(listOf(document.pages.single().uuid), data.pages.map { it.uuid })

        // the cleanup screen confirmed (as its button does) returns the page's document too
        val cleaned = mutableListOf<Result<io.gallero.sdk.kmp.page.DocumentData>>()
        GalleroSDK.documentEnhancer.startDocumentCleanupScreen(
            DocumentCleanupStandaloneConfiguration(documentUuid = document.uuid, pageUuid = document.pages.single().uuid), { cleaned += it })
        // The screen's own DocumentCleanupViewModel, as for cropping above.
        runScreen { ViewModelProvider(it as ComponentActivity)[DocumentCleanupViewModel::class.java].onConfirmClicked() }
        assertEquals(document.uuid, success(cleaned.single()).uuid)
    }

    @Test
    fun screensClosedByTheHostEndWithoutAResult() {
        // a scanner closed by the host reaches onCanceled only
        val results = mutableListOf<Result<io.gallero.sdk.kmp.ui_v2.mrz.configuration.MrzScannerUiResult>>()
        // Counts onCanceled calls; the third argument of startScanner is that callback.
        var canceled = 0
        showOnCamera(Rendered.bitmap(listOf("NO MRZ HERE")))
        GalleroSDK.mrz.startScanner(MrzScannerScreenConfiguration(), { results += it }, { canceled++ })
        // Called once the screen is running, so runScreen's frame loop sees it finishing.
        runScreen { GalleroSDK.mrz.forceCloseScanner() }
        assertEquals(1, canceled)
        assertTrue(results.isEmpty())

        // the cropping screen closed by the host gives back no document
        val document = storedDocument()
        val cropped = mutableListOf<Result<io.gallero.sdk.kmp.page.DocumentData>>()
        GalleroSDK.document.startCroppingScreen(CroppingStandaloneConfiguration(documentUuid = document.uuid, pageUuid = document.pages.single().uuid), { cropped += it })
        runScreen { GalleroSDK.document.forceCloseCroppingScreen() }
        // Given no onCanceled here, the closed cropping screen reports a Failure through onResult.
        assertTrue("$cropped", cropped.single() is Result.Failure)
    }
}
