package io.gallero.example.ui

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.persistence.page.PageFileType
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfiguration
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The classic document scanner screen on the mock camera (the example app has started the SDK; the
 * screen makes no licence check of its own before its frames): a white sheet on a dark table is
 * detected on the frames, snapped automatically, and comes back as the screen's one legacy page.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentScannerScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        val frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        Canvas(frame).drawRect(60f, 100f, 340f, 500f, Paint().apply { color = Color.WHITE })
        val file = File(app.cacheDir, "sheet.jpg").apply { outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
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
    fun snappedSheetComesBackAsTheDetectedPage() {
        val intent = DocumentScannerActivity.ResultContract().createIntent(app, DocumentScannerConfiguration())
        val screen = Robolectric.buildActivity(DocumentScannerActivity::class.java, intent).setup().get()

        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = DocumentScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val page = result.result!!.single()
        // the sheet's corners at (60, 100) and (340, 500) of the 400x600 picture, as fractions
        assertEquals(0.15f, page.polygon[0].x, 0.02f)
        assertEquals(0.167f, page.polygon[0].y, 0.02f)
        assertEquals(0.85f, page.polygon[2].x, 0.02f)
        assertEquals(0.833f, page.polygon[2].y, 0.02f)
        // the draft was finalized into the SDK's page storage
        val files = GalleroSDK(app).sdkComponent!!.provideLegacyPageFileStorage()
        assertNotNull(files.getImage(page.pageId, PageFileType.ORIGINAL))
        assertTrue(screen.isFinishing)
    }
}
