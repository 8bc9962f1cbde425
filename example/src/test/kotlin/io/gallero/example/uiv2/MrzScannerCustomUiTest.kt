/*
 * Runs MrzScannerCustomUI inside a Compose test. It feeds the mock camera a PNG of two rendered
 * MRZ lines through a MockCameraResourceProvider and grants the camera permission before
 * composing. Successful results from the callback are collected, and the test checks the raw MRZ
 * and the parsed surname of the first one.
 */
package io.gallero.example.uiv2

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import androidx.camera.camera2.interop.ExperimentalCamera2Interop
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.test.core.app.ApplicationProvider
import io.gallero.common.Result
import io.gallero.example.camera.MockCameraFixture
import io.gallero.example.recognizers.Rendered
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.genericdocument.fieldByTypeName
import io.gallero.sdk.mrz.MrzScannerResult
import io.gallero.sdk.ui_v2.mrz.MrzScannerCustomUI
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The ui_v2 MRZ custom-UI composable in a host's `setContent` reads the MRZ on the mock camera's frames and hands it
 * to its callback (the current MRZ scanner makes no licence check of its own, so it scans directly).
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalCamera2Interop::class)
class MrzScannerCustomUiTest {
    @get:Rule
    val compose = createComposeRule()

    private val camera = MockCameraFixture()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = camera.reset()

    @Test
    fun customUiHandsTheMrzOnCameraFramesToItsCallback() {
        // Configured inside the test, so the mock camera type set below applies on top of the
        // fixture's setup.
        camera.configure()
        // Renders two MRZ text lines into a bitmap at text size 40, which then serves as every
        // camera frame.
        val mrz = Rendered.bitmap(listOf(
            "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<",
            "L898902C36UTO7408122F1204159ZE184226B<<<<<10",
        ), textSize = 40f)
        // The mock camera reads images from file paths, so the bitmap is written to the cache
        // directory as a lossless PNG.
        val frame = File(app.cacheDir, "mrz.png").apply { outputStream().use { mrz.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
            object : MockCameraResourceProvider {
                override fun getFrameImagePath() = frame.absolutePath
                override fun getCapturedImagePath() = "file://" + frame.absolutePath
            },
            tryHideFinderView = false,
            delayBetweenFramesMs = 20,
        ))
        // Granted before composing, so the composable starts with the camera permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        // The callback appends and the test reads, so a copy-on-write list lets both use it
        // without extra locking.
        val read = CopyOnWriteArrayList<MrzScannerResult>()
        compose.setContent {
            MrzScannerCustomUI(Modifier.fillMaxSize(), onMrzScanningResult = { result ->
                if (result is Result.Success && result.data.success) read += result.data
            })
        }

        camera.runUntil { read.isNotEmpty() }
        // The raw MRZ doubles as the failure message, so a mismatch shows what was read.
        assertTrue(read[0].rawMRZ, read[0].rawMRZ.contains("L898902C3"))
        // The surname field from the document that the scanner parsed must equal the surname
        // written in the first MRZ line.
        assertEquals("ERIKSSON", read[0].document!!.fieldByTypeName("Surname")!!.value!!.text)
    }
}
