/*
 * setUp shows one QR code on the camera, and twoCodes replaces it with two codes. start builds the
 * activity from the contract's intent and keeps its controller for tearDown. resultOf reads the
 * activity's result back through the same contract. The tests cover single mode, the AR overlay
 * with automatic selection, unique multiple scanning, and find-and-pick counting. Two more tests
 * check the serialized item mapper and the focused-barcode helper, neither of which needs a
 * running screen.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.common.Result
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.common.getFocusedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleBarcodesScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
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
import org.robolectric.android.controller.ActivityController

/** The barcode scanner screen, started from its contract, scans the barcode on the mock camera's frames and returns it. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One contract both builds the intents and parses the results, so the extras are read with the
     * keys they were written under.
     */
    private val contract = BarcodeScannerActivity.ResultContract()

    /**
     * Every test starts with the single GALLERO-4711 code; twoCodes calls showOnCamera again,
     * which configures the camera afresh.
     */
    @Before
    fun setUp() = showOnCamera(barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "GALLERO-4711", 100 to 200)))

    /** The preview frames show [code]. */
    private fun showOnCamera(code: Bitmap) {
        camera.configure()
        // The file name is always qr.png, so a later showOnCamera call overwrites the frame
        // written by setUp.
        val frame = File(app.cacheDir, "qr.png").apply { outputStream().use { code.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Holds the controller of the last started screen for tearDown, and stays null in tests that
     * start none.
     */
    private var screen: ActivityController<BarcodeScannerActivity>? = null

    /**
     * The screen is destroyed (its composition ends, and with it the AR overlay's endless animator) and its last
     * frames run, so no frame is left pending for the next test's screen.
     */
    @After
    fun tearDown() {
        // Runs pause, stop and destroy in lifecycle order; the ?. chain skips all three when no
        // screen was started.
        screen?.pause()?.stop()?.destroy()
        camera.idle(200)
        camera.reset()
    }

    /**
     * setup() takes the activity through create, start and resume so its camera runs, and the
     * controller is stored before the activity is returned.
     */
    private fun start(configuration: BarcodeScannerScreenConfiguration): Activity =
        Robolectric.buildActivity(BarcodeScannerActivity::class.java, contract.createIntent(app, configuration)).setup()
            .also { screen = it }.get()

    private fun resultOf(activity: Activity) = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    @Test
    fun singleModeScansTheBarcodeOnCameraFramesAndReturnsIt() {
        val screen = start(BarcodeScannerScreenConfiguration())
        // In single mode the screen finishes by itself after the scan, so the test waits only for
        // isFinishing.
        camera.runUntil { screen.isFinishing }

        val result = resultOf(screen)
        assertTrue("$result", result is Result.Success)
        val items = (result as Result.Success).data.items
        assertEquals(1, items.size)
        assertEquals("GALLERO-4711", items[0].barcode.text)
        assertEquals(BarcodeFormat.QR_CODE, items[0].barcode.format)
        // A count of 1 means the single-mode result reports the barcode once.
        assertEquals(1, items[0].count)
    }

    @Test
    fun arOverlayWithAutomaticSelectionReturnsTheBarcodeItShows() {
        val screen = start(BarcodeScannerScreenConfiguration().apply {
            // The overlay is visible and selects automatically, so no tap is needed and the screen
            // is expected to finish on its own as in plain single mode.
            useCase = SingleScanningMode().apply { arOverlay.visible = true; arOverlay.automaticSelectionEnabled = true }
        })
        camera.runUntil { screen.isFinishing }

        val result = resultOf(screen)
        assertTrue("$result", result is Result.Success)
        assertEquals("GALLERO-4711", (result as Result.Success).data.items.single().barcode.text)
    }

    /** Two QR codes side by side in the middle of the frames. */
    private fun twoCodes() = showOnCamera(barcodeImage(600, 600,
        Triple(ZxingFormat.QR_CODE, "ITEM-A", 60 to 200), Triple(ZxingFormat.QR_CODE, "ITEM-B", 340 to 200)))

    /** Runs the camera for a while, then the host closes the screen keeping what it scanned. */
    private fun scanThenSubmit(screen: Activity): Map<String, Int> {
        // Gives the camera 3 seconds of wall-clock time, so both codes appear on many frames
        // before the screen is closed.
        val until = System.currentTimeMillis() + 3000
        camera.runUntil { System.currentTimeMillis() > until }
        // Closing with keepResult = true is expected to end the screen with a Success result that
        // holds what it scanned.
        BarcodeScannerActivity.forceClose(app, keepResult = true)
        camera.runUntil { screen.isFinishing }
        val result = resultOf(screen)
        assertTrue("$result", result is Result.Success)
        // associate maps each text to its count, and if the same text appeared twice the later
        // item would win.
        return (result as Result.Success).data.items.associate { it.barcode.text to it.count }
    }

    @Test
    fun multipleModeCollectsEveryBarcodeOnceAndReturnsThemOnSubmit() {
        twoCodes()
        val screen = start(BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply { mode = MultipleBarcodesScanningMode.UNIQUE }
        })

        // Both codes are seen on many frames over the 3 seconds, yet UNIQUE mode counts each one
        // only once.
        assertEquals(mapOf("ITEM-A" to 1, "ITEM-B" to 1), scanThenSubmit(screen))
    }

    @Test
    fun findAndPickCountsTheExpectedBarcodesFound() {
        twoCodes()
        val screen = start(BarcodeScannerScreenConfiguration().apply {
            useCase = FindAndPickScanningMode(expectedBarcodes = listOf(
                ExpectedBarcode("ITEM-A", count = 1), ExpectedBarcode("ITEM-C", count = 1)))
        })

        // ITEM-B is not expected, ITEM-A counts up to its expected count, ITEM-C is not on the frames
        assertEquals(mapOf("ITEM-A" to 1, "ITEM-C" to 0), scanThenSubmit(screen))
    }

    /** The caller's item mapper stays on its configuration, so a second launch hands the screen the mapper again. */
    @Test
    fun itemMapperIsHandedOnAgainWhenTheSameConfigurationLaunchesTwice() {
        // The mapper is set on the configuration that both intents below are built from.
        val configuration = BarcodeScannerScreenConfiguration().apply {
            useCase = SingleScanningMode().apply { barcodeInfoMapping.barcodeItemMapper = NoInfoMapper() }
        }
        // The second pass shows that building an intent does not take the mapper off the
        // configuration.
        repeat(2) {
            val intent = contract.createIntent(app, configuration)
            // The mapper travels as its class, stored under BARCODE_ITEM_MAPPER inside the
            // CUSTOM_CONFIGURATION bundle extra.
            assertEquals(NoInfoMapper::class.java, intent.getBundleExtra("CUSTOM_CONFIGURATION")!!.getSerializable("BARCODE_ITEM_MAPPER"))
        }
    }

    /**
     * Never calls onResult or onError; only its class matters to the test.
     */
    class NoInfoMapper : BarcodeItemMapper {
        override fun mapBarcodeItem(item: BarcodeItem, onResult: BarcodeMappingResultCallback, onError: BarcodeMappingErrorCallback) = Unit
    }

    @Test
    fun focusedBarcodeIsTheOneNearestTheCentreOfACentredFinder() {
        // Each code's quad is a single point, so that point alone stands for its position.
        fun code(text: String, x: Int, y: Int) = BarcodeItem(text = text, rawBytes = ByteArray(0), rawBytesEncodings = emptyList(),
            structuredAppendInfo = null, quad = listOf(Point(x, y)), quadNormalized = emptyList(), extendedQuad = emptyList(),
            extendedQuadNormalized = emptyList(), upcEanExtension = "", extractedDocument = null)
        // a 200x200 finder in the middle of a 600x600 frame, so its centre is (300, 300)
        val frame = FrameHandler.Frame().copy(width = 600, height = 600, finderRect = Rect(200, 200, 400, 400))

        // The finder's centre is (300, 300). CENTRE lies on it, at distance 0, while CORNER at
        // (100, 100) is about 283 away, the square root of 200² + 200², so CENTRE is the focused
        // one.
        assertEquals("CENTRE", listOf(code("CORNER", 100, 100), code("CENTRE", 300, 300)).getFocusedBarcode(frame)?.text)
    }
}
