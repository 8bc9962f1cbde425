/*
 * Covers page edits. Through the page API, apply must return InvalidLicenseError and leave the
 * stored original untouched. The second test drives ImageProcessor and the straightener by hand on
 * a stored page's original. It checks that rotating, cropping to a normalised polygon and
 * filtering give the expected document image, and that straightening with the same polygon gives
 * the expected result. halves makes colour show which part of the image survived.
 */
package io.gallero.example.documents

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import io.gallero.common.Result
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.documentscanner.GalleroSdkDocumentStraightener
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imageprocessing.GrayscaleFilter
import io.gallero.sdk.process.ImageProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PageEditTest {
    /** Left half red, right half blue. */
    private fun halves(): Bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).apply {
        val canvas = Canvas(this)
        canvas.drawColor(Color.BLUE)
        canvas.drawRect(0f, 0f, 100f, 100f, Paint().apply { color = Color.RED })
    }

    /**
     * Each call creates a fresh document and returns its only page.
     */
    private fun pageOf(bitmap: Bitmap) = documentApi().first.createDocument().getOrThrow().run {
        addPage(bitmap)
        pages.single()
    }

    @Test
    fun pageEditsAreRefusedWithoutAnImageProcessingLicence() {
        val page = pageOf(halves())
        assertTrue(page.apply(newImageRotation = ImageRotation.CLOCKWISE_90) is Result.InvalidLicenseError)
        // The original is still 200 wide, so the refused rotation changed nothing on disk.
        assertEquals(200, BitmapFactory.decodeFile(page.originalFileUri.path).width)
    }

    /**
     * What Page.apply runs behind its licence check: rotate the original, crop it to the polygon,
     * filter, store the document image; or straighten the rotated original with the polygon.
     */
    @Test
    fun pageImageIsRotatedCroppedFilteredAndStraightened() {
        val page = pageOf(halves())
        // Normalised corners of the top half of the image.
        val topHalf = listOf(PointF(0f, 0f), PointF(1f, 0f), PointF(1f, 0.5f), PointF(0f, 0.5f))

        // Rotating by 90 turns 200x100 into 100x200, with one colour half on top.
        val rotated = ImageProcessor(page.originalFileUri.path!!).rotate(90).processedImageRef()!!
        // Cropping to the top half gives 100x100, which is then greyed and saved over the page's
        // document file; use closes the ref.
        ImageProcessor(rotated).crop(topHalf).applyFilter(GrayscaleFilter()).processedImageRef()!!.use {
            it.saveImage(page.documentFileUri.path!!).getOrThrow()
        }
        val document = page.documentImageRef!!.toBitmap().getOrThrow()
        assertEquals(100, document.width)
        assertEquals(100, document.height)
        val pixel = document.getPixel(50, 50)
        // Pure red has a BT.601 luma of 76, inside 60..100, and red equals blue only for grey.
        // Together this shows that the top half is the red one, turned grey.
        assertTrue(Color.red(pixel) in 60..100 && Color.red(pixel) == Color.blue(pixel))

        val straightener = GalleroSdkDocumentStraightener.create().getOrThrow()
        // Given the explicit polygon, the straightener must cut the same top half out of the
        // rotated image.
        val straightened = straightener.run(rotated, DocumentStraighteningParameters(), topHalf).getOrThrow().straightenedImage!!
        assertEquals(100, straightened.info().getOrThrow().height)
        // The straightened image is not filtered, so the red stays red.
        assertTrue(Color.red(straightened.toBitmap().getOrThrow().getPixel(50, 50)) > 200)
    }
}
