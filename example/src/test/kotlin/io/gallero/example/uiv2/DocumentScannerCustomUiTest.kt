/*
 * Hosts the document scanner composable in a compose test rule and feeds it frames from a mock
 * camera. The test draws a light rectangle on a dark background and saves it as a JPEG for the
 * frames, while the captured-image path stays the one the mock already had. It grants the camera
 * permission and collects each detection status and snapped picture from the callbacks into
 * thread-safe lists. It then pumps the camera while advancing the compose clock until a picture
 * arrives, and checks that every reported status was OK and that the picture was taken
 * automatically.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.ui_v2.document.DocumentScannerCustomUI
import io.gallero.sdk.ui_v2.document.screen.AutoSnappingConfiguration
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ui_v2 document custom-UI composable in a host's `setContent` finds the sheet on the mock camera's frames, hands
 * each detection to its callback, and its auto-snapping takes the picture. The composition's coroutines run on the
 * test's main thread (as on a device's main thread: the overlay's progress animation starts its animators there).
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCamera2Interop::class, ExperimentalTestApi::class)
class DocumentScannerCustomUiTest {
    @get:Rule
    val compose = createComposeRule(StandardTestDispatcher())

    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = camera.reset()

    @Test
    fun customUiDetectsTheSheetOnCameraFramesAndAutoSnapsIt() {
        camera.configure()
        // the frames: a 280x400 sheet on a dark 400x600 table
        val sheet = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        // The rectangle 60..340 by 100..500 is 280x400, centred both ways on the 400x600 frame.
        Canvas(sheet).drawRect(60f, 100f, 340f, 500f, Paint().apply { color = Color.WHITE })
        // Stored as a JPEG at quality 90, so the frames carry some compression noise around the
        // sheet's edges.
        val frame = File(app.cacheDir, "sheet.jpg").apply { outputStream().use { sheet.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // Read before the provider is replaced, so the new provider keeps returning the mock's
        // current captured picture and changes only the frames. configure above must have left a
        // Mock view type in place, or this cast throws.
        val picture = (GalleroCameraViewConfigurationProvider.cameraViewType as CameraViewType.Mock).resourceProvider
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = picture.getCapturedImagePath()
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        // Thread-safe lists, since the callbacks may run on other threads while the test reads
        // them.
        val statuses = CopyOnWriteArrayList<DocumentDetectionStatus>()
        val pictures = CopyOnWriteArrayList<CaptureInfo>()
        compose.setContent {
            DocumentScannerCustomUI(
                Modifier.fillMaxSize(),
                autoSnappingConfiguration = AutoSnappingConfiguration(enabled = true, shakeDetectionEnabled = false),
                onDocumentScanningResult = { result -> if (result is Result.Success) statuses += result.data.status },
                onPictureSnapped = { _, info -> pictures += info },
            )
        }

        // Each loop step advances the compose clock by 16 ms, about one display frame, so effects
        // and animations move on while camera frames are delivered; the loop stops once a picture
        // arrives.
        camera.runUntil { compose.mainClock.advanceTimeBy(16); pictures.isNotEmpty() }
        // The non-empty check keeps all from passing trivially on an empty list.
        assertTrue(statuses.isNotEmpty() && statuses.all { it == DocumentDetectionStatus.OK })
        assertTrue(pictures.first().isCapturedAutomatically)
    }
}
