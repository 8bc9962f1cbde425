/*
 * setUp renders a MICR line into check.png and points the mock camera at it. The first test runs
 * the screen until it finishes, then checks the status and the account number. The second test
 * replaces the frames, sets a 3:1 finder, and measures both the finder overlay and the finder rect
 * that a CropToFinder handler receives. The third test round-trips a result without images or a
 * check through JSON.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import android.graphics.Rect
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.check.CheckMagneticInkStripScanningStatus
import io.gallero.sdk.check.entity.USACheck
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.check.CheckScannerActivity
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerScreenConfiguration
import io.gallero.sdk.ui_v2.check.configuration.CheckScannerUiResult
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

/** The check scanner screen, started from its contract, reads the MICR line on the mock camera's frames and returns the check. */
@RunWith(RobolectricTestRunner::class)
class CheckScannerScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = CheckScannerActivity.ResultContract()

    @Before
    fun setUp() {
        camera.configure()
        // the preview frames show a check's MICR line (MICR symbols as MICR fonts map them to letters)
        val micr = Rendered.bitmap(listOf("A021000021A 123456789C 1001"))
        val frame = File(app.cacheDir, "check.png").apply { outputStream().use { micr.compress(Bitmap.CompressFormat.PNG, 100, it) } }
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

    @After
    fun tearDown() = camera.reset()

    @Test
    fun scansTheCheckOnCameraFramesAndReturnsIt() {
        // The success overlay timeout is set to 100; the test waits only until the screen is
        // finishing.
        val intent = contract.createIntent(app, CheckScannerScreenConfiguration().apply { successOverlay.timeout = 100 })
        val screen = Robolectric.buildActivity(CheckScannerActivity::class.java, intent).setup().get()
        camera.runUntil { screen.isFinishing }

        val result = contract.parseResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue("$result", result is Result.Success)
        val scanned = (result as Result.Success).data
        assertEquals(CheckMagneticInkStripScanningStatus.SUCCESS, scanned.recognitionStatus)
        // The generic check is wrapped in USACheck to read its account number field.
        assertEquals("123456789", USACheck(scanned.check!!).accountNumber.value.text)
    }

    @Test
    fun theCameraShowsTheConfiguredFinderAndHandsItsRectToFrameHandlers() {
        camera.configure() // blank frames: the screen keeps scanning
        val intent = contract.createIntent(app, CheckScannerScreenConfiguration().apply {
            viewFinder.aspectRatio = AspectRatio(3.0, 1.0)
        })
        val screen = Robolectric.buildActivity(CheckScannerActivity::class.java, intent).setup().get()
        // Both the view lookup and its ratios can be null until the screen has laid out, so the
        // predicate accepts null at either step.
        camera.runUntil { screen.findViewById<FinderOverlayView?>(R.id.finder_overlay)?.getRequiredAspectRatios() != null }
        // The camera keeps running a little longer before the finder is measured.
        camera.idle(100)
        val finder = screen.findViewById<FinderOverlayView>(R.id.finder_overlay)!!
        // Padding is subtracted, so width and height are the inner finder area; for example, 600
        // by 200 gives exactly 3.0, within 0.05.
        val width = finder.width - finder.overlayLeftPadding - finder.overlayRightPadding
        val height = finder.height - finder.overlayTopPadding - finder.overlayBottomPadding
        assertEquals(3.0, width.toDouble() / height, 0.05)

        // a handler that asks for the finder's crop gets the finder's part of each frame
        val rects = mutableListOf<Rect>()
        (finder.parent as GalleroMockCameraView).addFrameHandler(object : FrameHandler() {
            // CropToFinder asks for frames that carry the finder's rectangle.
            override val frameCroppingMode = FrameCroppingMode.CropToFinder
            override fun handleFrame(previewFrame: Frame): Boolean {
                // Frames reach the handler off the test thread, so every access to rects, here and
                // below, is synchronized.
                previewFrame.finderRect?.let { synchronized(rects) { rects.add(it) } }
                return false
            }
        })
        camera.runUntil { synchronized(rects) { rects.isNotEmpty() } }
        val rect = synchronized(rects) { rects.first() }
        // The rect is in frame pixels and must also keep close to 3:1, within 0.15.
        assertEquals(3.0, rect.width().toDouble() / rect.height(), 0.15)
    }

    @Test
    fun aResultSavedWithoutImagesAndWithoutACheckIsReadBack() {
        // A result with status ERROR_NOTHING_FOUND and both other arguments null.
        val result = CheckScannerUiResult(CheckMagneticInkStripScanningStatus.ERROR_NOTHING_FOUND, null, null)
        // With serializeImages false, the result read back from JSON is expected to equal the
        // original.
        assertEquals(result, CheckScannerUiResult(result.toJson(ToJsonConfiguration(serializeImages = false))))
    }
}
