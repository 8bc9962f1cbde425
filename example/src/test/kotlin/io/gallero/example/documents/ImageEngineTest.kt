/*
 * Drives the image engine directly on ImageRefs. It covers the chainable ImageProcessor and the
 * image manipulator, detection and straightening on paperOnDesk scenes, and the quality analyzer
 * on sharp, blurred and blank pages. It also covers the cleanup session's undo, redo and reset
 * history. Expected sizes and positions are derived from the synthetic scenes' geometry, so
 * changing a fixture's corners or sizes changes these numbers.
 */
package io.gallero.example.documents

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.sdk.documentqualityanalyzer.DocumentQualityAssessment
import io.gallero.sdk.documentqualityanalyzer.GalleroSdkDocumentQualityAnalyzer
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.DocumentStraighteningParameters
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.documentscanner.GalleroSdkDocumentStraightener
import io.gallero.sdk.image.ImageOrigin
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRotation
import io.gallero.sdk.imagemanipulation.GalleroSdkImageManipulator
import io.gallero.sdk.imageprocessing.BrightnessFilter
import io.gallero.sdk.imageprocessing.DocumentCleanupConfiguration
import io.gallero.sdk.imageprocessing.GalleroBinarizationFilter
import io.gallero.sdk.imageprocessing.GalleroSdkDocumentCleanup
import io.gallero.sdk.process.ImageProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageEngineTest {
    /**
     * toBitmap returns a Result; getOrThrow turns a failed conversion into a test failure.
     */
    private fun bitmapOf(ref: ImageRef) = ref.toBitmap().getOrThrow()

    @Test
    fun imageProcessorAndManipulatorWorkOnAnImageRef() {
        val gradient = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888).apply {
            // A horizontal grey ramp of x*2: column 0 is black and column 99 is 198.
            for (x in 0 until 100) for (y in 0 until 50) setPixel(x, y, Color.rgb(x * 2, x * 2, x * 2))
        }
        val source = ImageRef.fromBitmap(gradient)
        // Rotating 180 puts the bright end on the left, resize(50) makes it 50x25, and
        // binarization then gives white on the left and black on the right.
        val processed = ImageProcessor(source).rotate(180).resize(50).applyFilter(GalleroBinarizationFilter()).processedImageRef()!!
        val binary = bitmapOf(processed)
        assertEquals(50, binary.width)
        assertEquals(Color.WHITE, binary.getPixel(2, 5))
        assertEquals(Color.BLACK, binary.getPixel(47, 5))
        // The processor produced a new ref; the source keeps its 100-pixel width.
        assertEquals(100, source.info().getOrThrow().width)
        // Brightness 0.2 must lift the black pixel at (0, 0) to a luma of at least 50.
        assertTrue(luma(bitmapOf(ImageProcessor(source).applyFilter(BrightnessFilter(0.2)).processedImageRef()!!).getPixel(0, 0)) >= 50)

        val manipulator = GalleroSdkImageManipulator.create()
        // The rect spans x 80..100 and y 0..10, giving a 20x10 crop.
        val crop = manipulator.cropRect(source, RectF(80f, 0f, 100f, 10f)).getOrThrow()
        assertEquals(20, crop.info().getOrThrow().width)
        // A quarter turn swaps the sides, so 20x10 becomes 10 wide.
        val turned = manipulator.rotate(crop, ImageRotation.COUNTERCLOCKWISE_90).getOrThrow()
        assertEquals(10, turned.info().getOrThrow().width)
        // Flipping with a TOP_RIGHT origin moves the bright right edge (198) to column 0.
        val flipped = manipulator.flip(source, ImageOrigin.TOP_RIGHT).getOrThrow()
        assertTrue(luma(bitmapOf(flipped).getPixel(0, 0)) > 190)
        // resize(50) on 100x50 gave a width of 50 earlier and must give a height of 25 here, so
        // the aspect ratio is kept.
        assertEquals(25, manipulator.resize(source, 50).getOrThrow().info().getOrThrow().height)
    }

    @Test
    fun documentIsDetectedOnAStillImage() {
        // A skewed quad with corners in order top-left, top-right, bottom-right, bottom-left.
        val corners = listOf(PointF(70f, 50f), PointF(330f, 70f), PointF(310f, 260f), PointF(90f, 240f))
        val photo = ImageRef.fromBitmap(paperOnDesk(400, 300, corners))
        val scanner = GalleroSdkDocumentScanner.create().getOrThrow()
        val detection = scanner.run(photo).getOrThrow()
        assertEquals(DocumentDetectionStatus.OK, detection.status)
        // Each detected point must lie within 2 pixels of the corner drawn at the same index, so
        // run reports pixel coordinates in the drawn order.
        detection.points.zip(corners).forEach { (found, drawn) ->
            assertEquals(drawn.x, found.x.toFloat(), 2f)
            assertEquals(drawn.y, found.y.toFloat(), 2f)
        }
        val scanned = scanner.scan(photo).getOrThrow()
        // (100, 80) in the cropped image lies inside the paper, so it must be near white.
        assertTrue(luma(bitmapOf(scanned.croppedImage!!).getPixel(100, 80)) > 240)

        val desk = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
        // A blank desk still gives a successful Result; the absence of a document shows only in
        // its status.
        val empty = scanner.run(ImageRef.fromBitmap(desk)).getOrThrow()
        assertEquals(DocumentDetectionStatus.ERROR_NOTHING_DETECTED, empty.status)
    }

    @Test
    fun documentQualityIsAnalyzed() {
        val analyzer = GalleroSdkDocumentQualityAnalyzer.create().getOrThrow()
        // textPage draws black text on white, which the analyzer must find as a document of
        // acceptable quality.
        val text = analyzer.run(ImageRef.fromBitmap(textPage())).getOrThrow()
        assertTrue(text.documentFound)
        assertEquals(DocumentQualityAssessment.ACCEPTABLE, text.quality)

        // Shrinking to 60x40 and scaling back to 600x400 blurs the text, which must lower
        // qualityLevel below the sharp page's.
        val blurred = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(textPage(), 60, 40, true), 600, 400, true)
        assertTrue(analyzer.run(ImageRef.fromBitmap(blurred)).getOrThrow().qualityLevel!! < text.qualityLevel!!)

        // A blank white page must be reported as having no document, with the quality set to
        // UNACCEPTABLE.
        val blank = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val none = analyzer.run(ImageRef.fromBitmap(blank)).getOrThrow()
        assertFalse(none.documentFound)
        assertEquals(DocumentQualityAssessment.UNACCEPTABLE, none.quality)
    }

    @Test
    fun documentIsStraightenedFromTheDetectedCorners() {
        val corners = listOf(PointF(50f, 40f), PointF(350f, 60f), PointF(340f, 260f), PointF(60f, 250f))
        val straightener = GalleroSdkDocumentStraightener.create().getOrThrow()
        // No polygon is passed, so the corners behind the expected size come from the
        // straightener's own detection.
        val result = straightener.run(ImageRef.fromBitmap(paperOnDesk(400, 300, corners)), DocumentStraighteningParameters(), emptyList())
            .getOrThrow().straightenedImage!!
        val straight = bitmapOf(result)
        // Consistent with averaging opposite edges: top 300.7 and bottom 280.2 give about 290, and
        // sides 210.2 and 200.2 give about 205.
        assertEquals(290f, straight.width.toFloat(), 2f)
        assertEquals(205f, straight.height.toFloat(), 2f)
        // Points inset near two opposite corners must be paper, so no dark desk is left at the
        // edges.
        listOf(3 to 3, straight.width - 4 to straight.height - 4).forEach { (x, y) -> assertTrue(luma(straight.getPixel(x, y)) > 200) }
    }

    @Test
    fun cleanupErasesTheMaskWithUndoRedoAndReset() {
        val page = textPage()
        // A brown stain of luma 102, centred at (450, 300) with radius 40.
        Canvas(page).drawCircle(450f, 300f, 40f, Paint().apply { color = Color.rgb(150, 90, 40) })
        val mask = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            // White marks the area to erase: the rectangle 400..500 by 250..350 covers the whole
            // stain, and black keeps everything else.
            Canvas(this).drawRect(400f, 250f, 500f, 350f, Paint().apply { color = Color.WHITE })
        }
        val cleanup = GalleroSdkDocumentCleanup.create(ImageRef.fromBitmap(page), DocumentCleanupConfiguration(keepText = false)).getOrThrow()
        // Before the first run there is no history to undo.
        assertFalse(cleanup.canUndo())
        val cleaned = bitmapOf(cleanup.run(ImageRef.fromBitmap(mask)).getOrThrow().image)
        assertEquals(Color.WHITE, cleaned.getPixel(450, 300))
        // A pixel outside the mask must stay exactly as it was.
        assertEquals(page.getPixel(100, 50), cleaned.getPixel(100, 50))

        assertTrue(cleanup.canUndo())
        // Undo brings the stain back, whose luma of 102 is under 150.
        assertTrue(luma(bitmapOf(cleanup.undo().getOrThrow()).getPixel(450, 300)) < 150)
        assertTrue(cleanup.canRedo())
        assertEquals(Color.WHITE, bitmapOf(cleanup.redo().getOrThrow()).getPixel(450, 300))
        // Reset returns to the starting image and clears the history, so canUndo is false and undo
        // yields no value.
        assertTrue(luma(bitmapOf(cleanup.reset().getOrThrow()).getPixel(450, 300)) < 150)
        assertFalse(cleanup.canUndo())
        assertNull(cleanup.undo().getOrNull())
    }
}
