/*
 * Exercises the barcode frame handlers. Most tests use a mock camera view that plays back a
 * generated PNG holding one QR code as its preview, and one test feeds hand-built frames to a
 * handler directly. openCameraOnBarcode configures the MockCameraFixture, swaps only the mock's
 * frame image, starts SapSingleton and opens the view. The view is kept so tearDown can stop its
 * preview before the fixture is reset. Tests wait with camera.runUntil on a condition, and
 * handlers record into concurrent lists and atomic counters. The tests cover live scanning, the
 * counter's single-shot mode and view reset, auto-snapping, and the live handler's interval and
 * regex filter.
 */
package io.gallero.example.barcode

import android.app.Application
import android.graphics.Bitmap
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.barcode.BarcodeAutoSnappingController
import io.gallero.sdk.barcode.BarcodeCounterFrameHandler
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeRegexFilter
import io.gallero.sdk.barcode.BarcodeScannerFactory
import io.gallero.sdk.barcode.BarcodeScannerFrameHandler
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import com.google.zxing.BarcodeFormat as Z

@RunWith(RobolectricTestRunner::class)
class BarcodeFrameHandlerTest {
    /**
     * Each test instance has its own fixture, and tearDown resets it after every test.
     */
    private val camera = MockCameraFixture()
    /**
     * Stored by openCameraOnBarcode so tearDown can stop the preview even when a test fails part
     * way.
     */
    private var view: io.gallero.sdk.ui.camera.IGalleroCameraView? = null

    @After
    fun tearDown() {
        // the frame loop would otherwise go on scanning into the next tests
        view?.stopPreview()
        // The preview is stopped before the fixture is reset, so the frame loop is no longer
        // running when the fixture is cleared.
        camera.reset()
    }

    /** The mock camera, playing a 400x600 frame with a QR code ("live code") as its preview. */
    private fun openCameraOnBarcode(): io.gallero.sdk.ui.camera.IGalleroCameraView {
        // configure must run first: the cast on the next line throws ClassCastException unless the
        // view type is a Mock.
        camera.configure()
        val mock = GalleroCameraViewConfigurationProvider.cameraViewType as CameraViewType.Mock
        // PNG is lossless, so the QR modules reach the frame unchanged; Android ignores the
        // quality argument for PNG.
        val file = File(ApplicationProvider.getApplicationContext<Application>().cacheDir, "barcode-frame.png")
        file.outputStream().use {
            // The 200x200 QR at (100, 200) ends at (300, 400), inside the 400x600 frame.
            barcodeImage(400, 600, Triple(Z.QR_CODE, "live code", 100 to 200)).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // copy keeps the rest of the mock's settings. The captured-image path is delegated to the
        // original provider, so only preview frames show the barcode.
        GalleroCameraViewConfigurationProvider.setCameraViewType(mock.copy(resourceProvider = object : MockCameraResourceProvider {
            override fun getFrameImagePath() = file.absolutePath
            override fun getCapturedImagePath() = mock.resourceProvider.getCapturedImagePath()
        }))
        SapSingleton.initializeSapManager(ApplicationProvider.getApplicationContext(), null)
        // also stores the view for tearDown before it is returned.
        return camera.open().also { view = it }
    }

    /**
     * Each call builds a new scanner with the factory's default configuration.
     */
    private fun scanner() = BarcodeScannerFactory().create().getOrThrow()

    @Test
    fun liveHandlerAttachedToTheCameraScansItsFrames() {
        val view = openCameraOnBarcode()
        // A second attach on the same view must return this same handler instance, which
        // assertSame checks.
        val handler = BarcodeScannerFrameHandler.attach(view, scanner())
        // a second attach finds the handler already on the view
        assertSame(handler, BarcodeScannerFrameHandler.attach(view, scanner()))
        val seen = CopyOnWriteArrayList<BarcodeScannerResult>()
        handler.addResultHandler(object : BarcodeScannerFrameHandler.BarcodeScannerResultHandler() {
            override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
                seen.add((result as Result.Success).data)
                return false
            }
        })
        camera.runUntil { seen.isNotEmpty() }
        // Only the first result is checked; later frames may add more before the test ends.
        assertEquals(listOf("live code"), seen.first().barcodes.map { it.text })
    }

    @Test
    fun counterHandlerScansOneFramePerShotAndResetsItsView() {
        val view = openCameraOnBarcode()
        val frames = AtomicInteger()
        // This plain handler counts frames, so the test can wait a number of frames rather than a
        // length of time.
        view.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: Frame): Boolean {
                frames.incrementAndGet()
                return false
            }
        })
        val counter = BarcodeCounterFrameHandler.attach(view, scanner())
        val counted = CopyOnWriteArrayList<BarcodeScannerResult>()
        val shown = CopyOnWriteArrayList<BarcodeScannerResult>()
        counter.addResultHandler(object : BarcodeCounterFrameHandler.BarcodeCounterResultHandler() {
            override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
                counted.add((result as Result.Success).data)
                return true
            }
        })
        // viewHandler is kept apart from the result handlers. Its final count of 2 is one entry
        // for the shot and one for resetViewState.
        counter.viewHandler = object : BarcodeCounterFrameHandler.BarcodeCounterResultHandler() {
            override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
                shown.add((result as Result.Success).data)
                return false
            }
        }
        // disabled until a shot is asked for
        camera.runUntil { frames.get() >= 3 }
        assertTrue(counted.isEmpty())

        counter.performSingleShotScan()
        camera.runUntil { counted.isNotEmpty() }
        val after = frames.get()
        // Three more frames pass after the shot, yet the count stays at 1 and isEnabled is false:
        // the shot scans one frame and then switches the counter off.
        camera.runUntil { frames.get() >= after + 3 }
        assertEquals(1, counted.size)
        assertEquals(listOf("live code"), counted.single().barcodes.map { it.text })
        assertFalse(counter.isEnabled)

        // the view alone gets an empty result
        counter.resetViewState()
        assertEquals(1, counted.size)
        assertTrue(shown.last().barcodes.isEmpty())
        assertEquals(2, shown.size)
    }

    @Test
    fun autoSnappingTakesAPictureOnceBarcodesAreScanned() {
        val view = openCameraOnBarcode()
        // An interval of 0 lets the live handler scan every frame, so the controller on the same
        // view sees barcodes on each one.
        BarcodeScannerFrameHandler.attach(view, scanner()).setScanningInterval(0)
        val controller = BarcodeAutoSnappingController.attach(view, scanner())
        controller.setSensitivity(1f)
        val snaps = AtomicInteger()
        controller.setAutoSnappingCallback(object : BarcodeAutoSnappingController.AutoSnappingCallback {
            override fun onAutoSnapping(): Boolean {
                snaps.incrementAndGet()
                // Per the next test, returning true means the callback takes over the snap. Here
                // it returns false, and the test waits for the view's own picture.
                return false
            }
        })
        val pictures = CopyOnWriteArrayList<ImageRef>()
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures.add(image)
            }
        })
        camera.runUntil { pictures.isNotEmpty() }
        // Exactly one call to the callback came before the first picture arrived.
        assertEquals(1, snaps.get())
        // cleanup runs before tearDown stops the preview.
        controller.cleanup()
    }

    @Test
    fun autoSnappingAsksTheCallbackAgainAfterTheCallbackTookOverASnap() {
        val view = openCameraOnBarcode()
        BarcodeScannerFrameHandler.attach(view, scanner()).setScanningInterval(0)
        val controller = BarcodeAutoSnappingController.attach(view, scanner())
        controller.setSensitivity(1f)
        val snaps = AtomicInteger()
        controller.setAutoSnappingCallback(object : BarcodeAutoSnappingController.AutoSnappingCallback {
            override fun onAutoSnapping(): Boolean {
                snaps.incrementAndGet()
                return true
            }
        })
        // Because the callback returns true, no picture is awaited; reaching two calls shows the
        // controller asks again after a snap that the callback took.
        camera.runUntil { snaps.get() >= 2 }
        controller.cleanup()
    }

    @Test
    fun liveHandlerScansFramesThenWaitsItsIntervalAndFilters() {
        // The 200x200 QR at (40, 40) and the 360x120 Code 128 at (400, 80) both fit in 800x300:
        // the right edge is at 760 and the bottom at 200.
        val bitmap = barcodeImage(800, 300, Triple(Z.QR_CODE, "live code", 40 to 40), Triple(Z.CODE_128, "ABC-123", 400 to 80))
        val image = ImageRef.fromBitmap(bitmap)
        // A frame built by hand from the bitmap, so no camera or view is involved.
        val frame = FrameHandler.Frame(image, 800, 300, 0, null, null, 0, 0, CameraModule.BACK, false)
        SapSingleton.initializeSapManager(ApplicationProvider.getApplicationContext(), null)
        // Not attached to a view, so each processFrame call delivers its result before returning,
        // and a plain ArrayList is enough.
        val handler = BarcodeScannerFrameHandler(BarcodeScannerFactory().create().getOrThrow())
        val seen = ArrayList<BarcodeScannerResult>()
        handler.addResultHandler(object : BarcodeScannerFrameHandler.BarcodeScannerResultHandler() {
            override fun handle(result: Result<BarcodeScannerResult>, frame: FrameHandler.Frame): Boolean {
                seen.add((result as Result.Success).data)
                return false
            }
        })
        handler.setScanningInterval(1000)

        handler.processFrame(frame)
        assertEquals(setOf(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128), seen.single().barcodes.map { it.format }.toSet())
        // a hit opens the interval: the next frames are skipped until it has passed
        handler.processFrame(frame)
        assertEquals(1, seen.size)
        // Advancing Robolectric's clock by 1001 ms moves just past the 1000 ms interval, so the
        // next frame is scanned. Count trace for this test: 1, still 1, 2, 3 after the "^ABC"
        // filter, then 4 and 5 from the two empty frames.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        handler.processFrame(frame)
        assertEquals(2, seen.size)

        // the filter keeps only the barcodes it accepts; a frame left with none opens no interval
        handler.setBarcodeFilter(BarcodeRegexFilter("^ABC"))
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        // The QR text fails "^ABC", so only the Code 128 text is left.
        handler.processFrame(frame)
        assertEquals(listOf("ABC-123"), seen.last().barcodes.map { it.text })
        handler.setBarcodeFilter(BarcodeRegexFilter("^nothing"))
        ShadowSystemClock.advanceBy(Duration.ofMillis(1001))
        handler.processFrame(frame)
        // This frame is scanned too, because the empty result before it opened no interval. Both
        // results are successes with no barcodes.
        handler.processFrame(frame)
        assertEquals(5, seen.size)
        assertTrue(seen.takeLast(2).all { it.barcodes.isEmpty() && it.success })
        // The ImageRef is closed by hand here because it is not inside a use block.
        image.close()
    }
}
