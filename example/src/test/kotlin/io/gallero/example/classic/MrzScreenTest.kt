/*
 * Tests the MRZ scanner activity under Robolectric. setUp renders a two-line passport MRZ to a PNG
 * and installs it as the mock camera's frame. The first test lets the scanner read those frames
 * until the activity finishes, then checks the extracted fields. The second test creates the
 * activity without starting it, so the camera delivers no frames. It then feeds a licence error
 * straight into the camera view's handler and expects the license-invalid result. The third test
 * writes a configuration into a bundle, parcels it, reads it back and checks the finder hint
 * survives.
 */
package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.mrzscanner.model.MRZFieldName
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.common.Result
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.mrz.R
import io.gallero.sdk.ui.view.mrz.MRZCameraView
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfiguration
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams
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

/** The classic MRZ screen, started from its contract with its configuration, reads the MRZ on the mock camera's frames. */
@RunWith(RobolectricTestRunner::class)
class MrzScreenTest {
    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // configure runs before the camera view type is set below, which matches the order
        // MockFrames documents: its helper is meant to be called after configure.
        camera.configure()
        // the preview frames show a passport's MRZ
        val mrz = Rendered.bitmap(listOf(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
        ), textSize = 40f)
        // A PNG keeps the rendered MRZ characters without lossy artefacts.
        val frame = File(app.cacheDir, "mrz.png").apply { outputStream().use { mrz.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // Permission is granted before each test builds its activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    /** Two frames that agree give the screen's result: the MRZ's fields in the screen's result model. */
    @Test
    fun scansTheMrzOnCameraFramesAndReturnsIt() {
        val configuration = MRZScannerConfiguration().apply {
            // The success beep is turned off so the scan runs without sound.
            setSuccessBeepEnabled(false)
            setFinderTextHint("Hold the passport's MRZ in the frame")
        }
        val intent = MRZScannerActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(MRZScannerActivity::class.java, intent).setup().get()

        // Finishing is the stop signal here, not the result code, because the activity finishes
        // once the agreeing frames have been read.
        camera.runUntil { screen.isFinishing }

        val result = MRZScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val mrz = result.result!!
        // The document code is the first nine characters of the second MRZ line.
        assertEquals("L898902C3", mrz.fieldByName(MRZFieldName.DocumentCode).value)
        assertEquals("ERIKSSON", mrz.lastNameField().value)
        assertEquals("12.08.74", mrz.dateOfBirthField().value)
    }

    /** The scanner refusing for the licence: the screen closes with 501. */
    @Test
    fun licenceRefusalOfTheScannerClosesTheScreenWith501() {
        val intent = MRZScannerActivity.ResultContract().createIntent(app, MRZScannerConfiguration())
        // created only: the camera opens on start, so no frames come in
        val screen = Robolectric.buildActivity(MRZScannerActivity::class.java, intent).create().get()
        // A blank 40×20 bitmap is enough, because the error path under test does not read the
        // pixels.
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        // Width 40 and height 20 match the bitmap, with rotation 0 and the back camera module.
        val frame = FrameHandler.Frame(ImageRef.fromBitmap(bitmap), 40, 20, 0, null, null, 0, 0, CameraModule.BACK, false)

        // The licence error is passed directly into the handler, bypassing any real scanner.
        screen.findViewById<MRZCameraView>(R.id.mrzCameraView)!!.handle(Result.InvalidLicenseError(), frame)
        // Pumping continues until the error handling finishes the activity.
        camera.runUntil { screen.isFinishing }

        assertTrue(MRZScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).isLicenseInvalid)
    }

    /** A configuration handed on in a parcelled bundle keeps its settings. */
    @Test
    @Suppress("DEPRECATION")
    fun configurationKeepsItsSettingsThroughAParcel() {
        // The bundle is written to a parcel and read back at position 0, the same round trip a
        // system-carried bundle takes.
        val parcel = Parcel.obtain()
        Bundle().apply { putParcelable("configuration", MRZScannerConfiguration().apply { setFinderTextHint("MRZ here") }) }
            .writeToParcel(parcel, 0)
        // Rewinding to 0 is required; otherwise readBundle would start after the data just
        // written.
        parcel.setDataPosition(0)
        // The configuration's class loader is passed so the bundle can recreate the configuration
        // class when it is read.
        val restored = parcel.readBundle(MRZScannerConfiguration::class.java.classLoader)!!
            .getParcelable<MRZScannerConfiguration>("configuration")!!
        // The parcel goes back to the pool once the bundle has been read out of it.
        parcel.recycle()

        // The hint is read back from the camera configuration map under the parameter's key, not
        // through a getter.
        assertEquals("MRZ here", restored.mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_TEXT_HINT.key])
    }
}
