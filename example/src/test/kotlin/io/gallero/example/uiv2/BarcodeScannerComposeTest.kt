/*
 * setUp registers the application with GalleroSDK, renders a QR code into a PNG in the cache
 * directory, and points the mock camera at it with 20 ms between frames. Each test composes one
 * barcode component whose callback appends to detected. assertTheBarcodeWasHandedOn runs the
 * camera until the list has an item, then checks that item's text and format.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.kmp.GalleroSDK
import io.gallero.sdk.kmp.barcode.BarcodeFormat
import io.gallero.sdk.kmp.barcode.BarcodeItem
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.compose.barcode.ui.BarcodeScannerCustomUI
import io.gallero.sdk.compose.bundle.BarcodeCameraConfiguration
import io.gallero.sdk.compose.bundle.ui.BarcodeScannerView
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Compose barcode components in a host's `setContent` (the host registered with the kmp facade) scan the barcode on the mock camera's frames and hand it to
 * their callback (the compose rule closes the host's activity after each case, which disposes the composition).
 */
@RunWith(RobolectricTestRunner::class)
class BarcodeScannerComposeTest {
    @get:Rule
    val compose = createComposeRule()

    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // The kmp facade gets the application in every test before any component is composed.
        GalleroSDK.registerApplication(app)
        camera.configure()
        // Builds a 400 by 600 image with one QR code holding GALLERO-4711, placed at (100, 200);
        // the asserts look for that text.
        val code = barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "GALLERO-4711", 100 to 200))
        // PNG is lossless and ignores the quality argument, so the decoder sees the pixels exactly
        // as rendered.
        val frame = File(app.cacheDir, "qr.png").apply { outputStream().use { code.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                // The captured image is given as a file URI, while the frame image is given as a
                // plain path.
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // The permission is granted in setup, before any test composes a component that opens the
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    /**
     * A CopyOnWriteArrayList lets the callback add items from whatever thread delivers them while
     * runUntil reads the list on the test thread.
     */
    private val detected = CopyOnWriteArrayList<BarcodeItem>()

    private fun assertTheBarcodeWasHandedOn() {
        // Only the first item handed on is checked, so repeated detections on later frames do not
        // affect the result.
        camera.runUntil { detected.isNotEmpty() }
        assertEquals("GALLERO-4711", detected[0].text)
        assertEquals(BarcodeFormat.QR_CODE, detected[0].format)
    }

    @Test
    fun customUiHandsTheBarcodeOnCameraFramesToItsCallback() {
        compose.setContent {
            BarcodeScannerCustomUI(Modifier.fillMaxSize(), onBarcodesDetected = { detected += it })
        }
        assertTheBarcodeWasHandedOn()
    }

    @Test
    fun scannerViewHandsTheBarcodeOnCameraFramesToItsCallback() {
        compose.setContent {
            BarcodeScannerView(Modifier.fillMaxSize(), BarcodeCameraConfiguration(),
                onBarcodesDetected = { detected += it }, onBarcodeTap = null, onError = null)
        }
        assertTheBarcodeWasHandedOn()
    }
}
