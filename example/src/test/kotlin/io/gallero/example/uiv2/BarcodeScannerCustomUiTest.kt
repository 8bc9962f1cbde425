/*
 * The first test configures the mock camera inside the test, shows it a QR code, and collects only
 * the barcodes from Success results of onBarcodeScanningResult. The second test needs no camera.
 * It emits one scanner result with a front-camera frame into a replaying flow, composes
 * ArBarcodeOverlay over it in a 100 dp box, and reads where the clickable node for the barcode
 * lands. tearDown resets the camera after both tests.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.common.Result
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui_v2.barcode.ArBarcodeOverlay
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerCustomUI
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ui_v2 barcode custom-UI composable in a host's `setContent` scans the barcode on the mock camera's frames and
 * hands it to its callback, and its AR overlay puts each polygon where the frame's finder and camera place it (the
 * compose rule closes the host's activity after each case, which disposes the composition).
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCamera2Interop::class)
class BarcodeScannerCustomUiTest {
    @get:Rule
    val compose = createComposeRule()

    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = camera.reset()

    @Test
    fun customUiHandsTheBarcodeOnCameraFramesToItsCallback() {
        // Configured only in this test, because the overlay test never reads camera frames.
        camera.configure()
        val code = barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "GALLERO-4711", 100 to 200))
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

        val detected = CopyOnWriteArrayList<BarcodeItem>()
        compose.setContent {
            // Non-Success results are ignored, so only barcodes from successful scans reach
            // detected.
            BarcodeScannerCustomUI(Modifier.fillMaxSize(), onBarcodeScanningResult = { result ->
                if (result is Result.Success) detected += result.data.barcodes
            })
        }

        camera.runUntil { detected.isNotEmpty() }
        assertEquals("GALLERO-4711", detected[0].text)
        assertEquals(BarcodeFormat.QR_CODE, detected[0].format)
    }

    @Test
    fun arOverlayShiftsFrontCameraPolygonsByTheFinderAndMirrorsThem() {
        // A 10 by 10 square whose corner is at the frame origin.
        val quad = listOf(Point(0, 0), Point(10, 0), Point(10, 10), Point(0, 10))
        // The same square serves as quad and extendedQuad, and the normalized lists are empty, so
        // the overlay is given only pixel coordinates.
        val item = BarcodeItem(text = "x", rawBytes = ByteArray(0), rawBytesEncodings = emptyList(), structuredAppendInfo = null,
            quad = quad, quadNormalized = emptyList(), extendedQuad = quad, extendedQuadNormalized = emptyList(),
            upcEanExtension = "", extractedDocument = null, globalIndex = 0)
        // A 100 x 100 frame whose finder starts at x 20: the quad lies at x 20..30, mirrored to 70..80.
        val frame = FrameHandler.Frame().copy(width = 100, height = 100, finderRect = Rect(20, 0, 80, 100), cameraModule = CameraModule.FRONT)
        // replay = 1 keeps the emitted pair, so tryEmit succeeds without suspending and the
        // overlay still receives the pair although it starts collecting later.
        val results = MutableSharedFlow<Pair<BarcodeScannerResult, FrameHandler.Frame>>(replay = 1)
        results.tryEmit(BarcodeScannerResult(listOf(item), true) to frame)
        // The overlay is composed inside a fixed 100 dp box, a size the assert divides away again.
        compose.setContent { Box(Modifier.size(100.dp)) { ArBarcodeOverlay(results) } }

        // The first node with a click action is taken to be the drawn polygon of the only barcode.
        val bounds = compose.onAllNodes(hasClickAction())[0].fetchSemanticsNode().boundsInRoot
        // The polygon is 10 frame units wide, so left * 10 / width gives its left edge in frame
        // units. Mirrored in a 100-wide frame, x becomes 100 - x, so 20..30 turns into 70..80, and
        // the expected left edge is 70, within 1.
        assertEquals(70f, bounds.left * 10 / bounds.width, 1f)
    }
}
