/*
 * Renders a bitmap to a lossless PNG in the cache directory and installs a mock camera view type
 * that serves that file as every preview frame and as the captured image, with 20 ms between
 * frames.
 */
package io.gallero.example.classic

import android.app.Application
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import java.io.File

/** Makes [frame] the mock camera's preview frames (after MockCameraFixture.configure). */
fun showOnMockCamera(frame: Bitmap) {
    val app = ApplicationProvider.getApplicationContext<Application>()
    // A fixed file name, so a second call overwrites the frame set by the first.
    val file = File(app.cacheDir, "classic-frame.png").apply { outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    GalleroCameraViewConfigurationProvider.setCameraViewType(CameraViewType.Mock(
        object : MockCameraResourceProvider {
            override fun getFrameImagePath() = file.absolutePath
            override fun getCapturedImagePath() = "file://" + file.absolutePath
        },
        tryHideFinderView = false,
        delayBetweenFramesMs = 20,
    ))
}
