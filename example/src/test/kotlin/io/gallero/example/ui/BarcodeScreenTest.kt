/*
 * Drives the classic and barcode-only barcode screens in Robolectric against the mock camera. The
 * camera's frame is a generated PNG holding one QR code with the text "screen code". setUp
 * installs that frame and grants the camera permission before any screen is built. Each camera
 * test starts its activity from its ResultContract intent, lets camera.runUntil pump frames until
 * a condition holds, and reads the outcome through the screen's extractResult. Two tests skip the
 * camera path: one checks configuration.params, the other checks the batch screen's colors right
 * after setup.
 */
package io.gallero.example.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat as Z
import io.gallero.example.barcode.barcodeImage
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.ui.barcode_scanner.view.barcode.BarcodeScannerActivity as BarcodeOnlyScannerActivity
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity
import io.gallero.sdk.ui.view.barcode.batch.configuration.BatchBarcodeScannerConfiguration
import io.gallero.sdk.ui.configuration.json.JsonAustraliaPostCustomerFormat
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerAdditionalConfiguration
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfiguration
import android.view.View
import android.widget.TextView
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

/** The classic barcode screens, started from their contracts on the mock camera (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class BarcodeScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        // The as-cast throws ClassCastException unless the provider holds a CameraViewType.Mock,
        // so this line depends on camera.configure having just run.
        val mock = GalleroCameraViewConfigurationProvider.cameraViewType as CameraViewType.Mock
        val frame = File(app.cacheDir, "screen-frame.png")
        frame.outputStream().use {
            // A 400x600 bitmap with one QR code carrying "screen code", the text the tests expect
            // back; PNG is lossless, so compression leaves the code's modules intact.
            barcodeImage(400, 600, Triple(Z.QR_CODE, "screen code", 100 to 200)).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // copy keeps every other setting of the configured mock and swaps only the resource
        // provider: frames come from the file above, while the captured image path is still
        // answered by the original provider.
        GalleroCameraViewConfigurationProvider.setCameraViewType(mock.copy(resourceProvider = object : MockCameraResourceProvider {
            override fun getFrameImagePath() = frame.absolutePath
            override fun getCapturedImagePath() = mock.resourceProvider.getCapturedImagePath()
        }))
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * JUnit runs this after each test, failed or not, so the fixture is reset even when a runUntil
     * or an assertion throws.
     */
    @After
    fun tearDown() = camera.reset()

    @Test
    fun barcodeScreenReturnsTheCodeScannedOnTheCameraFrames() {
        val configuration = BarcodeScannerConfiguration().apply {
            setBarcodeFormatsFilter(listOf(BarcodeFormat.QR_CODE))
            setSuccessBeepEnabled(false)
        }
        val screen = Robolectric.buildActivity(
            BarcodeScannerActivity::class.java,
            BarcodeScannerActivity.ResultContract().createIntent(app, configuration)
        ).setup().get()

        // Returns once the shadow activity reports RESULT_OK as its result code.
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = BarcodeScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(screen.isFinishing)
        // The !! makes a missing result fail with NullPointerException; the list must hold exactly
        // the one text drawn on the frame.
        assertEquals(listOf("screen code"), result.result!!.barcodes.map { it.text })
        // single() throws unless exactly one code came back, so duplicates from repeated frames
        // would fail here too.
        assertEquals(BarcodeFormat.QR_CODE, result.result!!.barcodes.single().format)
    }

    /** The barcode-only SDK's screen (134) runs the same screen under the barcode-only SDK's start, configured from JSON. */
    @Test
    fun barcodeOnlyScreenReturnsTheCodeScannedOnTheCameraFrames() {
        // Starts the barcode-only SDK before its screen is built from the contract below.
        GalleroBarcodeScannerSDKInitializer().initialize(app)
        // The JSON finder ratio gives only a width, so fromJson must accept a partial aspect ratio
        // for the test to reach the screen.
        val screen = Robolectric.buildActivity(
            BarcodeOnlyScannerActivity::class.java,
            BarcodeOnlyScannerActivity.ResultContract().createIntent(app, BarcodeScannerConfiguration.fromJson("""{"successBeepEnabled": false, "barcodeFormats": ["QR_CODE"], "finderAspectRatio": {"width": 2.0}}"""))
        ).setup().get()

        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = BarcodeOnlyScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(listOf("screen code"), result.result!!.barcodes.map { it.text })
    }

    /** The batch screen gathers the codes seen on the frames; its submit button hands them back. */
    @Test
    fun batchBarcodeScreenReturnsTheCodesGatheredOnTheCameraFrames() {
        val configuration = BatchBarcodeScannerConfiguration().apply {
            setBarcodeFormatsFilter(listOf(BarcodeFormat.QR_CODE))
            setSuccessBeepEnabled(false)
        }
        val screen = Robolectric.buildActivity(
            BatchBarcodeScannerActivity::class.java,
            BatchBarcodeScannerActivity.ResultContract().createIntent(app, configuration)
        ).setup().get()
        // The submit button is looked up once and polled below; !! fails fast if the layout lacks
        // the id.
        val submit = screen.findViewById<View>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!

        camera.runUntil { submit.isEnabled }
        // 0 is Activity.RESULT_CANCELED: the screen has enabled submit but has not yet set OK,
        // which only follows the click below.
        assertEquals(0, shadowOf(screen).resultCode)
        submit.performClick()
        camera.runUntil { shadowOf(screen).resultCode == Activity.RESULT_OK }

        val result = BatchBarcodeScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertTrue(screen.isFinishing)
        assertEquals(listOf("screen code"), result.result!!.barcodeItems.map { it.barcodeItem.text })
    }

    /** The additional scanning parameters keep their checksum switches and Australia Post format for the screen. */
    @Test
    fun additionalScanningParametersKeepChecksumsAndAustraliaPostFormat() {
        val configuration = BarcodeScannerConfiguration().apply {
            // Takes the SDK's AustraliaPostCustomerFormat; params must hold the JSON enum of the
            // same name, as the third assertion checks.
            setAdditionalScanningParameters(BarcodeScannerAdditionalConfiguration(useIata2Of5Checksum = false,
                useCode11Checksum = false, australiaPostCustomerFormat = AustraliaPostCustomerFormat.NUMERIC))
        }
        // params spells the IATA flag in capitals, unlike the constructor argument
        // useIata2Of5Checksum; both checksums are set false, so a value left at true would fail
        // here.
        assertEquals(false, configuration.params.useIATA2OF5Checksum)
        assertEquals(false, configuration.params.useCode11Checksum)
        assertEquals(JsonAustraliaPostCustomerFormat.NUMERIC, configuration.params.australiaPostCustomerFormat)
    }

    /** The details action color paints the batch screen's submit button and leaves the sheet its background color. */
    @Test
    fun batchDetailsActionColorPaintsTheSubmitButtonNotTheSheet() {
        val configuration = BatchBarcodeScannerConfiguration().apply {
            setDetailsBackgroundColor(Color.BLUE)
            setDetailsActionColor(Color.RED)
        }
        val screen = Robolectric.buildActivity(
            BatchBarcodeScannerActivity::class.java,
            BatchBarcodeScannerActivity.ResultContract().createIntent(app, configuration)
        ).setup().get()

        val submit = screen.findViewById<TextView>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_submit_button)!!
        val sheet = screen.findViewById<View>(io.gallero.sdk.ui.barcode.R.id.batch_barcode_bottom_sheet)!!
        // Read from the text color list's default, so the action color must reach the button's
        // text.
        assertEquals(Color.RED, submit.textColors.defaultColor)
        // The sheet's color is read as its background tint, not its background drawable; the !!
        // fails if no tint list was set.
        assertEquals(Color.BLUE, sheet.backgroundTintList!!.defaultColor)
    }
}
