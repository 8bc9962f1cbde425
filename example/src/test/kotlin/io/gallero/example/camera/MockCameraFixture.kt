/*
 * Sets up the SDK's mock camera for the camera tests and gives them helpers to drive it. configure
 * writes a white frame JPEG and a blue picture JPEG to the cache directory and registers a Mock
 * camera type that reads them. It runs before open, which builds an activity holding the camera
 * view under a 2:1 finder overlay. idle and runUntil advance Robolectric's main looper so that
 * queued work runs, and reset puts the CameraX type back after each test.
 */
package io.gallero.example.camera

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The SDK's mock camera as the camera: a 400x600 white JPEG as the preview frames, a 300x200 blue
 * JPEG as the taken picture, on a 400x600 screen with a 2:1 finder 16 px from the sides.
 */
class MockCameraFixture {

    fun configure() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The frame size is the same 400x600 as the window that open lays out.
        val frameFile = jpeg(app, "frame.jpg", 400, 600, Color.WHITE)
        val pictureFile = jpeg(app, "picture.jpg", 300, 200, Color.BLUE)
        // the mock camera reads its files only with all-files access
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Registers an external storage directory with Robolectric's environment shadow.
        ShadowEnvironment.addExternalDir("external")
        GalleroCameraViewConfigurationProvider.setCameraViewType(
            CameraViewType.Mock(
                object : MockCameraResourceProvider {
                    override fun getFrameImagePath() = frameFile.absolutePath
                    // The captured image is given as a file URI, the frame image as a plain path.
                    override fun getCapturedImagePath() = "file://" + pictureFile.absolutePath
                },
                tryHideFinderView = false,
                delayBetweenFramesMs = 20,
            )
        )
    }

    fun reset() {
        // The camera view type is held statically, so without this the Mock type would carry over
        // into later tests.
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CameraX()
    }

    fun open(): GalleroMockCameraView {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val root = FrameLayout(activity)
        // The camera view is added before the finder, so the finder overlay is drawn on top of it.
        val camera = GalleroMockCameraView(activity)
        val finder = FinderOverlayView(activity, null).apply {
            // The same id that CameraContainerTest gives its overlay.
            id = R.id.finder_overlay
            setFinderMinPadding(16)
            setRequiredAspectRatios(listOf(AspectRatio(2.0, 1.0)))
        }
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        root.addView(camera, FrameLayout.LayoutParams(match, match))
        root.addView(finder, FrameLayout.LayoutParams(match, match))
        // 400x600 with 16 px minimum padding gives a 368x184 finder at (16, 208)-(384, 392).
        activity.setContentView(root, ViewGroup.LayoutParams(400, 600))
        return camera
    }

    /**
     * Robolectric's paused main looper runs tasks only when its clock is advanced, which this call
     * does by the given number of milliseconds.
     */
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Each pass advances the looper 10 ms and sleeps 5 ms of real time, so the camera's background
     * threads can make progress. After 60 s, the final assertion fails with "timed out".
     */
    fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < end) {
            idle(10)
            Thread.sleep(5)
        }
        // The condition is checked once more, so a condition that becomes true right at the
        // deadline still passes.
        assertTrue("timed out", condition())
    }

    private fun jpeg(app: Application, name: String, width: Int, height: Int, color: Int): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(app.cacheDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }
}
