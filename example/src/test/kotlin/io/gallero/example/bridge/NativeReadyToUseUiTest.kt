/*
 * Exercises the native wrapper's classic ready-to-use screen configurators. withConfiguration
 * takes a plain Kotlin map, and createIntent builds an intent whose CUSTOM_CONFIGURATION bundle
 * carries the translated settings. handleResult turns a screen's result code and intent into a map
 * passed to a NativeDelegate. setUp configures the mock camera fixture, grants the camera
 * permission and initialises SBNWOperations before any screen is built, and tearDown resets the
 * camera so one test's frame source does not carry into the next. Only the VIN test runs a screen
 * until it sets a result; the others inspect intents, a view model's step or result handling on
 * their own.
 */
package io.gallero.example.bridge

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk.sdk_native_wrapper.SBNWReadyToUseUi
import io.gallero.sdk.sdk_native_wrapper.errors.SBNWCommonExceptions
import io.gallero.sdk.sdk_native_wrapper.withConfiguration
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateScannerJsonConfiguration
import io.gallero.sdk.ui.view.vin.VinScannerActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The native wrapper's ready-to-use screens: SBNWReadyToUseUi configures a classic screen from the plug-in's map,
 * opens it, and the screen's result resolves the plug-in's promise through its SBNWProxyDelegate.
 */
@RunWith(RobolectricTestRunner::class)
class NativeReadyToUseUiTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        SBNWOperations.initializeSdk(app, mapOf(), NativeDelegate())
    }

    @After
    fun tearDown() = camera.reset()

    @Test
    fun theVinScreenOpensFromThePluginsMapAndResolvesWithTheVin() {
        val frame = File(app.cacheDir, "vin.jpg")
        frame.outputStream().use { Rendered.bitmap(listOf("1M8GDM9AXKP042788")).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // withConfiguration returns the configured entry. Here guidanceText passes through to the
        // bundle under the same key and value.
        val vin = SBNWReadyToUseUi().vinScanner.withConfiguration(mapOf("guidanceText" to "FIN scannen"))

        val intent = vin.createIntent(app)
        assertEquals("FIN scannen", intent.getBundleExtra("CUSTOM_CONFIGURATION")!!.getString("guidanceText"))
        val screen = Robolectric.buildActivity(VinScannerActivity::class.java, intent).setup().get()
        // Waits until the screen sets a result code other than 0, the default RESULT_CANCELED.
        camera.runUntil { shadowOf(screen).resultCode != 0 }

        // A fresh delegate keeps the screen's reply apart from the one that setUp's initialisation
        // answered.
        val plugin = NativeDelegate()
        vin.handleResult(plugin, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val reply = plugin.resolved.single()
        assertEquals("OK", reply["status"])
        assertEquals("1M8GDM9AXKP042788", reply["rawText"])
        assertEquals(true, reply["validationSuccessful"])
    }

    @Test
    fun aCanceledScreenResolvesAsCanceledAndAnOkWithoutResultRejects() {
        val plate = SBNWReadyToUseUi().licensePlateScanner
        // The license plate entry is used without withConfiguration, and createIntent then throws
        // SBSDKFunctionError instead of building an intent.
        assertThrows(SBNWCommonExceptions.SBSDKFunctionError::class.java) { plate.createIntent(app) }

        // A canceled screen resolves rather than rejects, and the map holds only the CANCELED
        // status.
        val canceled = NativeDelegate().also { plate.handleResult(it, Activity.RESULT_CANCELED, null) }
        assertEquals(listOf(mapOf("status" to "CANCELED")), canceled.resolved)

        // RESULT_OK with a null intent leaves nothing to parse, so the entry rejects with a fixed
        // error message.
        val empty = NativeDelegate().also { plate.handleResult(it, Activity.RESULT_OK, null) }
        assertEquals(listOf(mapOf("status" to "ERROR", "message" to "Cannot parse License Plate Scanner result")), empty.rejected)
    }

    /** The MRZ, medical certificate and text data configurators: the plug-in's map reaches what each screen starts with. */
    @Test
    fun theMrzMedicalCertificateAndTextDataMapsReachTheirScreens() {
        val ui = SBNWReadyToUseUi()
        // Keys and values are translated on the way in. finderTextHint is stored under
        // FinderTextHint, the hex string becomes the Color int for red, and interfaceOrientation
        // becomes the orientationLockMode enum.
        val mrz = ui.mrzScanner
            .withConfiguration(mapOf("finderTextHint" to "Pass", "topBarBackgroundColor" to "#FF0000", "interfaceOrientation" to "LANDSCAPE"))
            .createIntent(app).getBundleExtra("CUSTOM_CONFIGURATION")!!
        assertEquals("Pass", mrz.getString("FinderTextHint"))
        assertEquals(Color.RED, mrz.getSerializable("topBarBackgroundColor"))
        assertEquals(CameraOrientationMode.LANDSCAPE, mrz.getSerializable("orientationLockMode"))

        // The medical certificate settings travel as a parcelable under a CUSTOM_CONFIGURATION key
        // nested inside the bundle of the same name.
        val mc = ui.medicalCertificateScanner.withConfiguration(mapOf("recognizePatientInfo" to false)).createIntent(app)
        val mcParams = mc.getBundleExtra("CUSTOM_CONFIGURATION")!!
            .getParcelable<MedicalCertificateScannerJsonConfiguration>("CUSTOM_CONFIGURATION")!!
        assertEquals(false, mcParams.recognizePatientInfo)

        // the plug-in's value filter cleans and validates the text data screen's step
        val text = ui.textDataScanner.withConfiguration(mapOf("textDataValueFilter" to "\\d+")).createIntent(app)
        // Only create() runs. The view model and its current step exist, but the activity is not
        // driven further.
        val screen = Robolectric.buildActivity(TextDataScannerActivity::class.java, text).create().get()
        val step = ViewModelProvider(screen, screen.factory)[TextDataScannerCameraViewModel::class.java].currentStep.value
        // With the filter \d+, the input "ID 42a7" holds the digit runs 42 and 7, and only the
        // first is kept. An empty string fails validation.
        assertEquals("42", step.cleanRecognitionResultCallback!!.process("ID 42a7"))
        assertFalse(step.validationCallback!!.validate(""))
    }
}
