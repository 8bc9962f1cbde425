package io.gallero.example.ui

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.view.camera.DocumentScannerNavigationEvent
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView
import io.gallero.sdk.ui.view.camera.configuration.FinderDocumentScannerConfiguration
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The classic finder document scanner screen on the mock camera, started from its contract with its
 * configuration: a white A4-shaped sheet on a dark table is detected, snapped automatically and comes back
 * as the screen's page, with the flash setting the configuration gave; its hint texts reach the camera view.
 */
@RunWith(RobolectricTestRunner::class)
class FinderDocumentScannerScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        val frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        Canvas(frame).drawRect(60f, 100f, 340f, 500f, Paint().apply { color = Color.WHITE })
        val file = File(app.cacheDir, "finder-sheet.jpg").apply { outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(
            CameraViewType.Mock(
                object : MockCameraResourceProvider {
                    override fun getFrameImagePath() = file.absolutePath
                    override fun getCapturedImagePath() = "file://" + file.absolutePath
                },
                tryHideFinderView = false,
                delayBetweenFramesMs = 20,
            )
        )
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun snappedSheetInTheFinderComesBackAsThePage() {
        val configuration = FinderDocumentScannerConfiguration().apply {
            setFinderAspectRatio(AspectRatio(21.0, 29.7))
            setFlashEnabled(false)
            setTextHintOffCenter("Center the sheet")
        }
        val intent = FinderDocumentScannerActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(FinderDocumentScannerActivity::class.java, intent).setup().get()
        // the configured off-center hint reaches the camera view under its own key
        val view = screen.findViewById<FinderDocumentScannerCameraView>(io.gallero.sdk.ui.docdetector.R.id.cameraView)!!
        assertEquals("Center the sheet", view.hintOffCenter)
        assertEquals("", view.hintTooNoisy)

        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = FinderDocumentScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val page = result.result!!
        // the sheet's corners at (60, 100) and (340, 500) of the 400x600 picture, as fractions
        assertEquals(0.15f, page.polygon[0].x, 0.02f)
        assertEquals(0.167f, page.polygon[0].y, 0.02f)
        assertEquals(0.85f, page.polygon[2].x, 0.02f)
        assertEquals(0.833f, page.polygon[2].y, 0.02f)
        assertFalse(result.settings.flashEnabled)
    }

    /** Closed without a snap: the screen gives OK with no pages, which the contract reads as no page. */
    @Test
    fun closingWithoutASnapGivesNoPage() {
        val intent = FinderDocumentScannerActivity.ResultContract().createIntent(app, FinderDocumentScannerConfiguration())
        val screen = Robolectric.buildActivity(FinderDocumentScannerActivity::class.java, intent).setup().get()

        screen.closeSnapping(DocumentScannerNavigationEvent.CloseSnapping(flashEnabled = false, multiPageEnabled = false, autoSnappingEnabled = true))

        val result = FinderDocumentScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertNull(result.result)
    }
}
