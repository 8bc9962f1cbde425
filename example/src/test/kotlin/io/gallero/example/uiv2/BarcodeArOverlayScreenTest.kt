package io.gallero.example.uiv2

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.common.Result
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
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

/** The barcode scanner screen with the AR overlay (a class of its own, so it runs in a JVM of its own). */
@RunWith(RobolectricTestRunner::class)
class BarcodeArOverlayScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val contract = BarcodeScannerActivity.ResultContract()

    @Before
    fun setUp() = showOnCamera(barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "GALLERO-4711", 100 to 200)))

    /** The preview frames show [code]. */
    private fun showOnCamera(code: Bitmap) {
        camera.configure()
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

    @After
    fun tearDown() = camera.reset()

    private fun start(configuration: BarcodeScannerScreenConfiguration): Activity =
        Robolectric.buildActivity(BarcodeScannerActivity::class.java, contract.createIntent(app, configuration)).setup().get()

    private fun resultOf(activity: Activity) = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)

    @Test
    fun arOverlayWithAutomaticSelectionReturnsTheBarcodeItShows() {
        val screen = start(BarcodeScannerScreenConfiguration().apply {
            useCase = SingleScanningMode().apply { arOverlay.visible = true; arOverlay.automaticSelectionEnabled = true }
        })
        camera.runUntil { screen.isFinishing }

        val result = resultOf(screen)
        assertTrue("$result", result is Result.Success)
        assertEquals("GALLERO-4711", (result as Result.Success).data.items.single().barcode.text)
    }

}
