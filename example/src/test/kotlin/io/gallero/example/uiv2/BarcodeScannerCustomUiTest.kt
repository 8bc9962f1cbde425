package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.common.Result
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerCustomUI
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ui_v2 barcode custom-UI composable in a host's `setContent` scans the barcode on the mock camera's frames and
 * hands it to its callback (the compose rule closes the host's activity after the case, which disposes the composition).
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
            BarcodeScannerCustomUI(Modifier.fillMaxSize(), onBarcodeScanningResult = { result ->
                if (result is Result.Success) detected += result.data.barcodes
            })
        }

        camera.runUntil { detected.isNotEmpty() }
        assertEquals("GALLERO-4711", detected[0].text)
        assertEquals(BarcodeFormat.QR_CODE, detected[0].format)
    }
}
