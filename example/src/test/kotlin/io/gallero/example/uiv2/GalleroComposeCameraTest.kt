/*
 * Runs the Compose camera of the ui_v2 screens against the mock camera that MockCameraFixture sets
 * up before each test and resets after it. One test has preview frames reach a frame handler as
 * bitmaps. Another emits a take-picture action through the view model and reads the snapped image.
 * A third checks that the screen-lifecycle handling stops following a lifecycle owner once it has
 * left the composition.
 */
package io.gallero.example.uiv2

import android.graphics.Bitmap
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui_v2.common.animation.CustomBitmapFrameHandler
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCamera
import io.gallero.sdk.ui_v2.common.camera.GalleroComposeCameraViewModel
import io.gallero.sdk.ui_v2.common.camera.ScreenState
import io.gallero.sdk.ui_v2.common.camera.handleScreenLifecycle
import io.gallero.sdk.ui_v2.common.camera.TakePictureClickAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Compose camera of the ui_v2 screens on the SDK's mock camera. */
@RunWith(RobolectricTestRunner::class)
class GalleroComposeCameraTest {

    @get:Rule
    val compose = createComposeRule()

    private val camera = MockCameraFixture()

    @Before
    fun setUp() = camera.configure()

    @After
    fun tearDown() = camera.reset()

    @Test
    fun previewFramesReachTheFrameHandlerAsBitmaps() {
        val frames = MutableStateFlow<Bitmap?>(null)
        // With showBitmap on, the handler publishes each preview frame as a Bitmap into the frames
        // flow, which the test polls.
        val handler = CustomBitmapFrameHandler(frames).apply { showBitmap = true }
        val viewModel = GalleroComposeCameraViewModel(flashAvailable = false, initialFpsLimit = 30)
        // as a screen does once the camera permission is granted: the preview runs
        viewModel.permissionEnabled.value = true
        compose.setContent {
            // The handler is attached in onViewCreated because the camera view exists only once
            // the composable has created it.
            GalleroComposeCamera(viewModel = viewModel, onViewCreated = { it.addFrameHandler(handler) })
        }
        // Frames come from the mock camera's frame loop, so the test advances the fixture until
        // the first bitmap arrives.
        camera.runUntil { frames.value != null }
        val frame = frames.value!!
        assertEquals(400 to 600, frame.width to frame.height)
    }

    @Test
    fun theTakePictureActionSnapsAPicture() {
        var picture: ImageRef? = null
        val viewModel = GalleroComposeCameraViewModel(flashAvailable = false, initialFpsLimit = 30)
        compose.setContent {
            GalleroComposeCamera(viewModel = viewModel, onPictureSnapped = { image, _ -> picture = image })
        }
        // Waiting for composition and then letting the camera run 100 gives the camera time to
        // start before the click action is emitted.
        compose.waitForIdle()
        camera.idle(100)
        // emit is a suspend call, so runBlocking delivers the action from the test thread.
        runBlocking { viewModel.takePictureAction.emit(TakePictureClickAction) }
        camera.runUntil { picture != null }
        // getOrThrow fails the test if the snapped image's info cannot be read.
        val info = picture!!.info().getOrThrow()
        assertEquals(300 to 200, info.width to info.height)
    }

    @Test
    fun cameraThatLeftTheCompositionNoLongerFollowsTheScreensResume() {
        val viewModel = GalleroComposeCameraViewModel(flashAvailable = false, initialFpsLimit = 30)
        val owner = object : LifecycleOwner {
            // The registry starts RESUMED, so handleScreenLifecycle sees a resumed owner as soon
            // as it is composed.
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        var shown by mutableStateOf(true)
        compose.setContent {
            CompositionLocalProvider(LocalLifecycleOwner provides owner) { if (shown) viewModel.handleScreenLifecycle() }
        }
        compose.waitForIdle()
        // Removing the call from the composition is the step under test: the lifecycle changes
        // below happen after this.
        shown = false
        compose.waitForIdle()
        // The owner goes back down to STARTED and up to RESUMED again, and a handler that was
        // still attached could react to that new resume.
        owner.lifecycle.currentState = Lifecycle.State.STARTED
        owner.lifecycle.currentState = Lifecycle.State.RESUMED
        // The state is still Hidden, so the resume after leaving the composition changed nothing.
        assertEquals(ScreenState.Hidden, viewModel.screenState.value)
    }
}
