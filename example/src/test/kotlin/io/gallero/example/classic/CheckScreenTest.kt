package io.gallero.example.classic

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.check.entity.USACheck
import io.gallero.sdk.ui.view.check.CheckScannerActivity
import io.gallero.sdk.ui.view.check.configuration.CheckScannerConfiguration
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The classic check screen, started from its contract (the example app has started the SDK). */
@RunWith(RobolectricTestRunner::class)
class CheckScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        camera.configure()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() = camera.reset()

    /** The mock camera shows a check's MICR line: the screen's frame handler reads it and the screen returns the check. */
    @Test
    fun checkOnTheCameraFramesComesBackAsTheScreensResult() {
        // MICR symbols as MICR fonts map them to letters: A transit, C on-us
        val frame = File(app.cacheDir, "check.jpg")
        frame.outputStream().use { Rendered.bitmap(listOf("A021000021A 123456789C 1001")).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        GalleroCameraViewConfigurationProvider.setCameraViewType(
            CameraViewType.Mock(
                object : MockCameraResourceProvider {
                    override fun getFrameImagePath() = frame.absolutePath
                    override fun getCapturedImagePath() = "file://" + frame.absolutePath
                },
                tryHideFinderView = false,
                delayBetweenFramesMs = 20,
            )
        )
        // the preview frame's result is the screen's result (no high resolution picture is snapped)
        val configuration = CheckScannerConfiguration().apply { setCaptureHighResolutionImage(false) }
        val intent = CheckScannerActivity.ResultContract().createIntent(app, configuration)
        val screen = Robolectric.buildActivity(CheckScannerActivity::class.java, intent).setup().get()

        camera.runUntil { shadowOf(screen).resultCode != 0 }

        val result = CheckScannerActivity.extractResult(shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("123456789", USACheck(result.result!!.check!!).accountNumber.value.text)
    }
}
