/*
 * Puts the multiplatform barcode scanner view in a Compose host under Robolectric, with a mock
 * camera that feeds a rendered QR code as its frames. The host receives results through
 * IBarcodeScannerViewOperations. Other tests check that the multiplatform configuration's JSON
 * reads back into itself and into the native BarcodeScannerScreenConfiguration with nested values
 * intact. setUp configures the camera fixture, registers the mock camera type and grants CAMERA,
 * all before any test calls setContent; tearDown resets the fixture.
 */
package io.gallero.example.kmp

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as ZxingFormat
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.compose.multiplatform.common.EncryptionParameters
import io.gallero.sdk.compose.multiplatform.common.GalleroColor
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeFormat
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeItem
import io.gallero.sdk.compose.multiplatform.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.compose.multiplatform.configuration.ExpectedBarcode
import io.gallero.sdk.compose.multiplatform.configuration.FindAndPickArOverlayPolygonConfiguration
import io.gallero.sdk.compose.multiplatform.configuration.FindAndPickScanningMode
import io.gallero.sdk.compose.multiplatform.configuration.SingleScanningMode
import io.gallero.sdk.compose.multiplatform.scanner.BarcodeScannerView
import io.gallero.sdk.compose.multiplatform.scanner.IBarcodeScannerViewOperations
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode as NativeFindAndPick
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode as NativeSingle
import io.gallero.sdk.ui_v2.common.GalleroColor as NativeColor

/**
 * 050's multiplatform barcode scanner view in a host's `setContent`: 011's screen configuration goes to the ui_v2
 * barcode screen through its JSON, and the barcodes scanned on the mock camera's frames come back as 011's items.
 */
@RunWith(RobolectricTestRunner::class)
class ComposeMultiplatformScannerTest {
    @get:Rule
    val compose = createComposeRule()

    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        camera.configure()
        // The QR code encodes "GALLERO-4711", the text assertTheBarcodeCameBack expects.
        val code = barcodeImage(400, 600, Triple(ZxingFormat.QR_CODE, "GALLERO-4711", 100 to 200))
        // Saved as lossless PNG, so the code stays decodable in every frame.
        val frame = File(app.cacheDir, "qr.png").apply { outputStream().use { code.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // Robolectric's shadow grants CAMERA to the app before any view is composed.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    /**
     * A thread-safe list, because the test thread reads it while scanner callbacks append to it.
     */
    private val scanned = CopyOnWriteArrayList<BarcodeItem>()

    private val host = object : IBarcodeScannerViewOperations {
        override fun onBarcodeScanned(barcodes: List<BarcodeItem>) {
            // Appends each reported batch; repeated reports add further items, so only the first
            // item is checked.
            scanned += barcodes
        }

        override fun onScannerClosed() = Unit
    }

    private fun assertTheBarcodeCameBack() {
        // Advances the camera fixture until at least one barcode has arrived.
        camera.runUntil { scanned.isNotEmpty() }
        assertEquals("GALLERO-4711", scanned[0].text)
        assertEquals(BarcodeFormat.QR_CODE, scanned[0].type)
        assertEquals(1, scanned[0].count)
    }

    @Test
    fun scannerViewHandsTheBarcodeOnCameraFramesToTheHost() {
        // A default configuration; the scanned barcode must reach the host through
        // onBarcodeScanned.
        compose.setContent { BarcodeScannerView(BarcodeScannerConfiguration(), host, null) }
        assertTheBarcodeCameBack()
    }

    @Test
    fun theNativeScreenReadsTheConfigurationsJson() {
        val configuration = BarcodeScannerConfiguration(
            backgroundColor = GalleroColor("#102030FF", false),
            useCase = FindAndPickScanningMode(expectedBarcodes = listOf(ExpectedBarcode("ITEM-A", "A", null, count = 2), ExpectedBarcode("ITEM-B", null, null))).apply {
                partialScannedAlertDialog.title.text = "Not all found"
                sheet.listButton.backgroundColor = GalleroColor("#FF0000FF", false)
            },
        ).apply {
            actionBar.flashButton.activeBackgroundColor = GalleroColor("#00FF00FF", false)
            viewFinder.aspectRatio.height = 2.0
        }

        // 011's own JSON form reads back to the same configuration, and the native screen's reads it
        assertEquals(configuration.toJson(), BarcodeScannerConfiguration(configuration.toJson()).toJson())
        // Converts to a string and back, so the native configuration gets a plain JSONObject.
        val native = BarcodeScannerScreenConfiguration(JSONObject(configuration.toJson().toString()))

        val useCase = native.useCase
        // The message prints the actual use case if it is of another type.
        assertTrue("$useCase", useCase is NativeFindAndPick)
        useCase as NativeFindAndPick
        // Compares value, title and count per expected barcode, including the null title and the
        // count of 1 taken for ITEM-B.
        assertEquals(listOf(Triple("ITEM-A", "A", 2), Triple("ITEM-B", null, 1)), useCase.expectedBarcodes.map { Triple(it.barcodeValue, it.title, it.count) })
        assertEquals("Not all found", useCase.partialScannedAlertDialog.title.text)
        assertEquals(NativeColor("#FF0000FF", false), useCase.sheet.listButton.backgroundColor)
        assertEquals(NativeColor("#00FF00FF", false), native.actionBar.flashButton.activeBackgroundColor)
        assertEquals(NativeColor("#102030FF", false), native.backgroundColor)
        assertEquals(2.0, native.viewFinder.aspectRatio.height, 0.0)

        val single = BarcodeScannerConfiguration(useCase = SingleScanningMode(confirmationSheetEnabled = true))
        assertEquals(single.toJson(), BarcodeScannerConfiguration(single.toJson()).toJson())
        // The single scanning mode's confirmation flag must also reach the native single mode.
        assertTrue((BarcodeScannerScreenConfiguration(JSONObject(single.toJson().toString())).useCase as NativeSingle).confirmationSheetEnabled)
    }

    @Test
    fun partsReadBackTheirOwnJson() {
        val polygon = FindAndPickArOverlayPolygonConfiguration(visible = false)
        // A nested part must read back its own JSON without its parent configuration.
        assertEquals(polygon.toJson(), FindAndPickArOverlayPolygonConfiguration(polygon.toJson()).toJson())
        val encryption = EncryptionParameters(password = "secret")
        // Compared with equals rather than through JSON, so the rebuilt parameters must match
        // field by field.
        assertEquals(encryption, EncryptionParameters(encryption.toJson()))
    }
}
