package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.documentdata.Nv21Frame
import io.gallero.example.documentdata.blobManager
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.ui.licenseplate.R
import io.gallero.sdk.ui.view.licenseplate.LicensePlateCameraView
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.configuration.LicensePlateScannerConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic licence plate screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class LicensePlateScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    private fun intent() = LicensePlateScannerActivity.ResultContract().createIntent(app, LicensePlateScannerConfiguration())

    /** The licence stand-in refuses: the screen's frame handler reports it on the mock frames and the screen closes with 501. */
    @Test
    fun screenClosesWithTheLicenceCodeOnTheCameraFrames() {
        val screen = Robolectric.buildActivity(LicensePlateScannerActivity::class.java, intent()).setup().get()

        camera.runUntil { shadowOf(screen).resultCode != 0 }

        assertTrue(LicensePlateScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent).isLicenseInvalid)
        assertTrue(screen.isFinishing)
    }

    /** Just behind the check: a validated plate reaches the screen, the user confirms it and the screen returns it. */
    @Test
    fun confirmedPlateComesBackAsTheScreensResult() {
        // created only: the camera opens on start, so no refused frames come in before the plate
        val controller = Robolectric.buildActivity(LicensePlateScannerActivity::class.java, intent()).create()
        val screen = controller.get()
        val scanner = DefaultLicensePlateScanner(blobManager())
        val frame = Nv21Frame(listOf("B MW 1234"))
        scanner.scanNv21(frame.nv21, frame.width, frame.height)
        val plate = scanner.scanNv21(frame.nv21, frame.width, frame.height)!!
        camera.idle(1100) // past the shake controller's delay after the screen opened

        screen.findViewById<LicensePlateCameraView>(R.id.licensePlateCameraView)!!.handle(FrameHandlerResult.Success(plate))
        controller.start().resume() // the confirmation pauses the frames, so the opened camera feeds none
        camera.idle(100)
        val dialog = screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog!!
        dialog.findViewById<Button>(R.id.gallero_sdk_view_license_plate_confirm_button)!!.performClick()

        val result = LicensePlateScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("B MW 1234", result.result!!.licensePlate)
    }
}
