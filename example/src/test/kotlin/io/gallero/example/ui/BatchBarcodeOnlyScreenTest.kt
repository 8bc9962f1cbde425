/*
 * Runs the barcode-only SDK's batch screen on the mock camera, whose frame is a PNG with one QR
 * code reading "batch code". Each test initializes that SDK, builds the screen from a JSON
 * configuration, waits until submit is enabled, clicks it, waits for RESULT_OK and reads the items
 * with extractResult. The second test starts through the deprecated newIntent with a mapper class,
 * so each item also carries formatted data.
 */
package io.gallero.example.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as Z
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.view.barcode.batch.entity.BarcodeFormattedData
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A caller's mapper; the screen makes it from its class, so it stands at the top level. */
class TitleFormattedBarcodeDataMapper : FormattedBarcodeDataMapper {
    /**
     * Gives every item the title "title of " plus its text and an empty second field, so a mapped
     * result can be told apart from the raw text.
     */
    override fun decodeFormattedData(barcodeItem: BarcodeItem) = BarcodeFormattedData("title of " + barcodeItem.text, "")
}

/**
 * The barcode-only SDK's batch screen (134), started from its contract under the barcode-only SDK's start on the
 * mock camera: the codes gathered on the frames come back when the submit button is pressed.
 */
@RunWith(RobolectricTestRunner::class)
class BatchBarcodeOnlyScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        // Fails with ClassCastException unless configure left a CameraViewType.Mock in the
        // provider.
        val mock = GalleroCameraViewConfigurationProvider.cameraViewType as CameraViewType.Mock
        val frame = File(app.cacheDir, "batch-only-frame.png")
        frame.outputStream().use {
            barcodeImage(400, 600, Triple(Z.QR_CODE, "batch code", 100 to 200)).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Keeps the configured mock and replaces only where frames come from; captured images
        // still come from the original provider.
        GalleroCameraViewConfigurationProvider.setCameraViewType(mock.copy(resourceProvider = object : MockCameraResourceProvider {
            override fun getFrameImagePath() = frame.absolutePath
            override fun getCapturedImagePath() = mock.resourceProvider.getCapturedImagePath()
        }))
        // Granted before the screen is built in each test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun batchBarcodeOnlyScreenReturnsTheCodesGatheredOnTheCameraFrames() {
        // Initializes the barcode-only SDK before its screen is built.
        GalleroBarcodeScannerSDKInitializer().initialize(app)
        val configuration = BatchBarcodeScannerConfiguration.fromJson("""{"successBeepEnabled": false, "barcodeFormats": ["QR_CODE"]}""")
        val screen = Robolectric.buildActivity(
            BatchBarcodeScannerActivity::class.java,
            BatchBarcodeScannerActivity.ResultContract().createIntent(app, configuration)
        ).setup().get()
        val submit = screen.findViewById<View>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!

        // The click is made only after runUntil sees submit enabled; the OK result is then awaited
        // separately, as finishing follows the click.
        camera.runUntil { submit.isEnabled }
        submit.performClick()
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = BatchBarcodeScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // The single item must hold exactly the text drawn on the frame.
        assertEquals(listOf("batch code"), result.result!!.barcodeItems.map { it.barcodeItem.text })
    }

    /** A mapper class handed to newIntent formats the codes that come back. */
    @Test
    fun batchBarcodeOnlyScreenStartedWithAMapperReturnsTheMappedData() {
        GalleroBarcodeScannerSDKInitializer().initialize(app)
        val configuration = BatchBarcodeScannerConfiguration.fromJson("""{"successBeepEnabled": false, "barcodeFormats": ["QR_CODE"]}""")
        @Suppress("DEPRECATION")
        val intent = BatchBarcodeScannerActivity.newIntent(app, configuration, TitleFormattedBarcodeDataMapper::class.java)
        val screen = Robolectric.buildActivity(BatchBarcodeScannerActivity::class.java, intent).setup().get()
        val submit = screen.findViewById<View>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!

        camera.runUntil { submit.isEnabled }
        submit.performClick()
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = BatchBarcodeScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        // formattedData is nullable; ?. turns a missing one into null, which fails the comparison
        // rather than throwing.
        assertEquals(listOf("title of batch code"), result.result!!.barcodeItems.map { it.formattedData?.title })
    }
}
