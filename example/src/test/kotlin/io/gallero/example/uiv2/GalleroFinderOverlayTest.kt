/*
 * Places a finder overlay with a 3:1 aspect ratio over the Compose camera and checks the result in
 * two places. The test checks the finder's laid-out bounds and the finder rectangles that reach a
 * frame handler set to CropToFinder. The overlay is composed only after the camera reports its
 * view, through a state flag set in onViewCreated.
 */
package io.gallero.example.uiv2

import android.graphics.Rect
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.components.FinderConfiguration
import io.gallero.sdk.ui_v2.common.components.GalleroFinderOverlay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 160's Compose finder overlay, put by a host over the Compose camera. */
@RunWith(RobolectricTestRunner::class)
class GalleroFinderOverlayTest {

    @get:Rule
    val compose = createComposeRule()

    private val camera = MockCameraFixture()

    @Before
    fun setUp() = camera.configure()

    @After
    fun tearDown() = camera.reset()

    @Test
    fun theOverlayLaysOutTheConfiguredFinderAndTheCameraCropsFramesToIt() {
        // Filled by handleFrame and read by the test, so every access below holds this list's
        // lock.
        val rects = mutableListOf<Rect>()
        val handler = object : FrameHandler() {
            // CropToFinder makes the camera attach the finder rectangle to each frame, and only
            // those rectangles are recorded.
            override val frameCroppingMode = FrameCroppingMode.CropToFinder
            override fun handleFrame(previewFrame: Frame): Boolean {
                previewFrame.finderRect?.let { synchronized(rects) { rects.add(it) } }
                return false
            }
        }
        val viewModel = GalleroComposeCameraViewModel(flashAvailable = false, initialFpsLimit = 30)
        viewModel.permissionEnabled.value = true
        // Flipped in onViewCreated so that the overlay enters the composition only after the
        // camera view exists.
        val cameraShown = mutableStateOf(false)
        compose.setContent {
            Box(Modifier.fillMaxSize()) {
                GalleroComposeCamera(viewModel = viewModel, onViewCreated = { it.addFrameHandler(handler); cameraShown.value = true })
                // the overlay joins the camera view that stands when it enters the composition
                if (cameraShown.value) GalleroFinderOverlay(configuration = FinderConfiguration(aspectRatio = AspectRatio(3.0, 1.0)))
            }
        }
        compose.waitForIdle()
        // useUnmergedTree lets the test find the finder node by its tag even if its semantics are
        // merged into a parent.
        val finder = compose.onNodeWithTag("VIEW_FINDER", useUnmergedTree = true).getBoundsInRoot()
        // Width over height of the laid-out finder must be 3 within 0.05, which matches
        // AspectRatio(3.0, 1.0).
        assertEquals(3f, (finder.right - finder.left) / (finder.bottom - finder.top), 0.05f)

        // the camera under the overlay crops its frames to the overlay's finder
        camera.runUntil { synchronized(rects) { rects.isNotEmpty() } }
        val rect = synchronized(rects) { rects.last() }
        // The frame rectangle must also be about 3:1, with a wider 0.15 tolerance than the
        // on-screen bounds.
        assertEquals(3.0, rect.width().toDouble() / rect.height(), 0.15)
    }
}
