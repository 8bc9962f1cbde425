/*
 * Checks the camera container view under Robolectric, driving each test through a shared
 * MockCameraFixture that installs the mock camera type before the test and restores the default
 * after it. The first test builds a container with a 2:1 finder overlay, lets it create its mock
 * camera child, then registers a finder-cropping frame handler and a picture callback. It polls
 * the main looper until frames and a picture arrive. The last test switches to the CWAC camera
 * type, reaches the opened device camera by reflection, and feeds it preview buffers through
 * Robolectric's camera shadow, before and after the container is detached and attached again.
 */
package io.gallero.example.camera

import android.graphics.PointF
import android.hardware.Camera
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import io.gallero.sdk.base.R
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.CameraHost
import io.gallero.sdk.camera.CameraPreviewMode
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraView
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.camera.FinderOverlayView
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCamera

/**
 * The camera container as the screens use it: it creates the configured (mock) camera, hands it the frame
 * handlers and forwards taking a picture.
 */
@RunWith(RobolectricTestRunner::class)
class CameraContainerTest {

    /**
     * One fixture per test instance, so configure and reset pair up around each test.
     */
    private val camera = MockCameraFixture()

    @Before
    fun setUp() = camera.configure()

    @After
    fun tearDown() {
        camera.reset()
        // ShadowCamera's camera info is static, so the back camera that the CWAC test registers
        // would otherwise be seen by later tests.
        ShadowCamera.clearCameraInfo()
    }

    @Test
    fun theContainerRunsTheMockCameraWithItsHandlersAndTakesPictures() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The built attribute set is empty, so the container uses its defaults, which here pick up
        // the camera view type set by the fixture.
        val container = GalleroCameraContainerView(activity, Robolectric.buildAttributeSet().build())
        container.addView(FinderOverlayView(activity, null).apply {
            // The overlay gets the same id as the one in MockCameraFixture.open.
            id = R.id.finder_overlay
            setFinderMinPadding(16)
            setRequiredAspectRatios(listOf(AspectRatio(2.0, 1.0)))
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The container is handed its lifecycle owner before it is put in the window.
        container.lifecycleOwner = activity
        activity.setContentView(container, ViewGroup.LayoutParams(400, 600))
        // The camera child exists only after setContentView has attached the container, and its
        // type follows the fixture's Mock configuration.
        assertTrue(container.getChildAt(0) is GalleroMockCameraView)

        // Frames and pictures arrive off the test thread, so the lists are copy-on-write and are
        // read only after runUntil.
        val sizes = CopyOnWriteArrayList<Pair<Int, Int>>()
        val handler = object : FrameHandler() {
            // With CropToFinder, each frame handed to this handler is the part of the 400x600
            // frame under the finder.
            override val frameCroppingMode = FrameCroppingMode.CropToFinder
            override fun handleFrame(previewFrame: Frame): Boolean {
                val info = previewFrame.frame.info().getOrThrow()
                sizes.add(info.width to info.height)
                // Returning false leaves the frame unconsumed.
                return false
            }
        }
        container.addFrameHandler(handler)
        val pictures = CopyOnWriteArrayList<ImageRef>()
        container.addPictureCallback(object : BasePictureCallback {
            override fun onPictureTakenInternal(
                image: ImageRef, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean
            ) {
                pictures.add(image)
            }
        })

        // Waiting for at least two frames means the size read below comes from a frame cut after
        // layout. The size check allows one pixel of difference in each dimension.
        camera.runUntil { sizes.size >= 2 }
        // the finder of the 400x600 frame: 368x184, 16 px from the sides
        assertTrue(sizes.last().toString(), Math.abs(sizes.last().first - 368) <= 1 && Math.abs(sizes.last().second - 184) <= 1)
        // The lookup by class returns the very instance that was added.
        assertEquals(handler, container.getAttachedFrameHandler(handler.javaClass))

        container.takePicture(false)
        camera.runUntil { pictures.isNotEmpty() }
        // 300 is the width of the fixture's picture JPEG, not of the 400 px preview frame, so the
        // callback got the captured image.
        assertEquals(300, pictures.single().toBitmap().getOrThrow().width)
    }

    /** The CWAC camera host asks for a full-bleed preview in fill-in mode and for none in fit-in mode. */
    @Test
    fun theCwacHostFillsTheViewOnlyInFillInMode() {
        val host = CameraHost(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        // Setting the preview mode on the host changes what useFullBleedPreview reports on the
        // next call.
        host.previewMode = CameraPreviewMode.FILL_IN
        assertTrue(host.useFullBleedPreview())
        host.previewMode = CameraPreviewMode.FIT_IN
        assertFalse(host.useFullBleedPreview())
    }

    /** The CWAC camera's frames keep reaching a handler that consumes each of them, also once its view is attached again. */
    @Test
    fun theCwacCameraKeepsHandingFramesToAConsumingHandler() {
        // Gives Robolectric a back-facing camera with id 0 for the CWAC view to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        // Set by direct assignment; tearDown's reset puts CameraX back.
        GalleroCameraViewConfigurationProvider.cameraViewType = CameraViewType.CwacCamera
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = GalleroCameraContainerView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(container, ViewGroup.LayoutParams(400, 600))
        val frames = CopyOnWriteArrayList<Int>()
        container.addFrameHandler(object : FrameHandler() {
            // Adding to a list always returns true, so this handler consumes every frame it is
            // given.
            override fun handleFrame(previewFrame: Frame): Boolean = frames.add(previewFrame.width)
        })
        // The CWAC view opens its camera only after onResume, which is why the field read below is
        // polled.
        container.onResume()

        // the device camera that the CWAC view has opened
        val cwac = GalleroCameraView::class.java.getDeclaredField("cameraView").apply { isAccessible = true }
            .get(container.getChildAt(0))
        // The CWAC CameraView keeps the opened device in a private field that stays null until the
        // camera is open.
        val field = com.commonsware.cwac.camera.CameraView::class.java.getDeclaredField("camera").apply { isAccessible = true }
        camera.runUntil { field.get(cwac) != null }
        val device = field.get(cwac) as Camera
        // Sized as a 4:2:0 YUV buffer, 12 bits a pixel: a 640x480 preview size gives 640 * 480 * 3
        // / 2 = 460,800 bytes.
        val frame = device.parameters.previewSize.let { ByteArray(it.width * it.height * 3 / 2) }
        camera.runUntil {
            // A buffer is pushed on every poll, because the shadow camera delivers a preview frame
            // only when invokePreviewCallback is called.
            shadowOf(device).invokePreviewCallback(frame)
            frames.size >= 3
        }

        // taken off the window and put back, the view hands the frames on again
        Thread.sleep(100)
        // Replacing the content view takes the container off the window, and the next line
        // attaches it again.
        activity.setContentView(FrameLayout(activity))
        activity.setContentView(container, ViewGroup.LayoutParams(400, 600))
        // Cleared so that only frames delivered after the view is attached again count toward the
        // three.
        frames.clear()
        camera.runUntil {
            shadowOf(device).invokePreviewCallback(frame)
            frames.size >= 3
        }
    }
}
