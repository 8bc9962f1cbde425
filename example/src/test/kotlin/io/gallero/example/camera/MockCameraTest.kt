/*
 * Exercises the camera view's frame handlers and picture taking on MockCameraFixture's mock
 * camera. RecordingHandler stores the size of each frame it is given and can be set to consume
 * frames. That shows how each cropping mode cuts the 400x600 frame, and how consuming and disabled
 * handlers change who receives frames. Other tests map a polygon found in the finder crop back
 * into frame fractions, and check that takePicture delivers the fixture's blue 300x200 JPEG.
 */
package io.gallero.example.camera

import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.camera.BasePictureCallback
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.image.ImageRef
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The camera view with frame handlers, and taking a picture, on the SDK's mock camera.
 */
@RunWith(RobolectricTestRunner::class)
class MockCameraTest {

    private val camera = MockCameraFixture()

    /** Records the size of each frame image it is given. */
    private class RecordingHandler(
        override val frameCroppingMode: FrameCroppingMode = FrameCroppingMode.FullFrame,
        private val consumes: Boolean = false,
    ) : FrameHandler() {
        // Written on the camera's frame thread and read by the test thread, hence the
        // copy-on-write list.
        val sizes = CopyOnWriteArrayList<Pair<Int, Int>>()
        override fun handleFrame(previewFrame: Frame): Boolean {
            val info = previewFrame.frame.info().getOrThrow()
            sizes.add(info.width to info.height)
            // Returning true consumes the frame, so handlers added after this one are not called.
            return consumes
        }
    }

    @Before
    fun setUp() = camera.configure()

    @After
    fun tearDown() = camera.reset()

    private fun assertSize(expected: Pair<Int, Int>, actual: Pair<Int, Int>) {
        // A difference of one pixel is allowed in each dimension.
        assertTrue("$actual != $expected", Math.abs(expected.first - actual.first) <= 1 &&
            Math.abs(expected.second - actual.second) <= 1)
    }

    @Test
    fun framesReachEachHandlerCroppedAsItAsks() {
        val view = camera.open()
        val full = RecordingHandler(FrameHandler.FrameCroppingMode.FullFrame)
        val finder = RecordingHandler(FrameHandler.FrameCroppingMode.CropToFinder)
        val padded = RecordingHandler(FrameHandler.FrameCroppingMode.CropWithPadding(10))
        val square = RecordingHandler(FrameHandler.FrameCroppingMode.SquareToFrameCropping)
        listOf(full, finder, padded, square).forEach { view.addFrameHandler(it) }

        // Polls until every handler has seen two frames.
        camera.runUntil { listOf(full, finder, padded, square).all { it.sizes.size >= 2 } }

        // the finder lies at (16, 208)-(384, 392) of the 400x600 frame
        assertSize(400 to 600, full.sizes.last())
        // The finder is 400 - 2 * 16 = 368 wide and 368 / 2 = 184 high for the 2:1 ratio.
        assertSize(368 to 184, finder.sizes.last())
        // Padding of 10 on each side: 368 + 20 = 388 and 184 + 20 = 204.
        assertSize(388 to 204, padded.sizes.last())
        // A square with the side of the finder's longer side, 368, centred on the finder.
        assertSize(368 to 368, square.sizes.last())
    }

    @Test
    fun aPolygonFoundInTheFinderCropMapsBackToTheFrame() {
        val view = camera.open()
        val mapped = CopyOnWriteArrayList<List<PointF>>()
        // "detects" the whole crop as its polygon
        view.addFrameHandler(object : FrameHandler() {
            override val frameCroppingMode = FrameCroppingMode.CropToFinder
            override fun handleFrame(previewFrame: Frame): Boolean {
                // Corners in 0..1 fractions of the crop: top-left, top-right, bottom-right,
                // bottom-left.
                val crop = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 1f), PointF(0f, 1f))
                mapped.add(mapPolygonToPointsArray(crop, previewFrame.width, previewFrame.height,
                    previewFrame.frameOrientation, RectF(previewFrame.finderRect!!)))
                return false
            }
        })

        camera.runUntil { mapped.size >= 2 }

        // the finder at (16, 208)-(384, 392) of the 400x600 frame
        val corners = mapped.last()
        // 16 / 400 = 0.04 and 208 / 600 ≈ 0.347.
        assertEquals(0.04f, corners[0].x, 0.005f)
        assertEquals(0.347f, corners[0].y, 0.005f)
        // 384 / 400 = 0.96 and 392 / 600 ≈ 0.653.
        assertEquals(0.96f, corners[2].x, 0.005f)
        assertEquals(0.653f, corners[2].y, 0.005f)
    }

    @Test
    fun aConsumingHandlerStopsTheChainAndADisabledOneIsSkipped() {
        val view = camera.open()
        // Added first but disabled, so it is skipped and the consuming handler receives the
        // frames.
        val disabled = RecordingHandler().apply { isEnabled = false }
        val consuming = RecordingHandler(consumes = true)
        val after = RecordingHandler()
        // The order of addition is the order in which handlers receive frames.
        listOf(disabled, consuming, after).forEach { view.addFrameHandler(it) }

        // Three frames to the consuming handler give `after` three chances to be called wrongly.
        camera.runUntil { consuming.sizes.size >= 3 }

        assertTrue(disabled.sizes.isEmpty())
        assertTrue(after.sizes.isEmpty())
    }

    @Test
    fun takePictureReturnsTheCapturedImage() {
        val view = camera.open()
        val pictures = CopyOnWriteArrayList<ImageRef>()
        view.addPictureCallback(object : BasePictureCallback {
            override fun onPictureTakenInternal(
                image: ImageRef, imageOrientation: Int, finderRect: List<PointF>, isCapturedAutomatically: Boolean
            ) {
                pictures.add(image)
            }
        })
        // Runs half a second of main-looper work before the capture is requested.
        camera.idle(500)

        view.takePicture(false)
        camera.runUntil { pictures.isNotEmpty() }

        val bitmap = pictures.single().toBitmap().getOrThrow()
        assertEquals(300, bitmap.width)
        assertEquals(200, bitmap.height)
        // The centre pixel is checked against a threshold, since JPEG compression can shift the
        // blue slightly from 255.
        assertTrue(Color.blue(bitmap.getPixel(150, 100)) > 200)
    }
}
