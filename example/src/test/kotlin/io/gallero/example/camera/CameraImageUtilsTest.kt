package io.gallero.example.camera

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.util.Rational
import android.util.Size
import io.gallero.sdk.camera.FrameHandler.FrameCroppingMode
import io.gallero.sdk.ui.camera.util.CameraImageUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The crop rects that the camera views cut for each frame handler's cropping mode.
 */
@RunWith(RobolectricTestRunner::class)
class CameraImageUtilsTest {

    private val finder = Rect(100, 200, 500, 400)

    @Test
    fun croppingModesGiveTheirRects() {
        assertNull(CameraImageUtils.calculateModifiedRect(FrameCroppingMode.FullFrame, finder, 600, 800, 0))
        assertEquals(finder, CameraImageUtils.calculateModifiedRect(FrameCroppingMode.CropToFinder, finder, 600, 800, 0))
        assertEquals(Rect(90, 190, 510, 410),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.CropWithPadding(10), finder, 600, 800, 0))
        // a square finder is padded too
        assertEquals(Rect(90, 190, 310, 410),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.CropWithPadding(10), Rect(100, 200, 300, 400), 600, 800, 0))
        // a square as wide as the finder's longer side, around its centre
        assertEquals(Rect(100, 100, 500, 500),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.SquareToFrameCropping, finder, 600, 800, 0))
    }

    @Test
    fun cropsAreShiftedBackIntoTheFrame() {
        // padding past the left and top edges moves the rect right and down, keeping its size
        assertEquals(Rect(0, 0, 430, 230),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.CropWithPadding(10), Rect(5, 5, 415, 215), 600, 800, 0))
        // a square past the right edge moves left
        assertEquals(Rect(200, 100, 600, 500),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.SquareToFrameCropping, Rect(300, 200, 700, 400), 600, 800, 0))
        // the square is no wider than the frame's shorter side
        assertEquals(Rect(0, 100, 600, 700),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.SquareToFrameCropping, Rect(0, 300, 600, 500), 600, 800, 0))
    }

    @Test
    fun rotatedFramesSwapTheBounds() {
        // padded, the rect reaches x = 605: past the edge of a 600 px wide frame, within a frame
        // turned by 90 degrees (800 px wide)
        val rect = Rect(420, 200, 595, 400)
        assertEquals(Rect(405, 190, 600, 410),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.CropWithPadding(10), rect, 600, 800, 0))
        assertEquals(Rect(410, 190, 605, 410),
            CameraImageUtils.calculateModifiedRect(FrameCroppingMode.CropWithPadding(10), rect, 600, 800, 90))
    }

    @Test
    fun aspectRatioCropKeepsTheCentre() {
        assertEquals(Rect(0, 60, 1920, 1020), CameraImageUtils.computeCropRectFromAspectRatio(Size(1920, 1080), Rational(2, 1)))
        assertEquals(Rect(240, 0, 1680, 1080), CameraImageUtils.computeCropRectFromAspectRatio(Size(1920, 1080), Rational(4, 3)))
        assertNull(CameraImageUtils.computeCropRectFromAspectRatio(Size(1920, 1080), Rational(0, 1)))
    }

    @Test
    fun bitmapToNv21WritesEachChromaPairVFirst() {
        val red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val nv21 = CameraImageUtils.bitmapToNv21(red, 4, 4)
        // after the 16 luma bytes, one V/U pair for each 2x2 block, the last block's included: red is V 240, U 90
        val chroma = ByteArray(8) { (if (it % 2 == 0) 240 else 90).toByte() }
        assertArrayEquals(chroma, nv21.copyOfRange(16, 24))
    }
}
