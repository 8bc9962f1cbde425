/*
 * Checks that the live document data frame handler refuses a frame when its configuration accepts
 * types the licence doesn't cover, and reads the same frame when the configuration has no
 * accepted-types element. A rendered text image is wrapped in a camera frame and passed to
 * processFrame. A result handler collects every result into one list. The list is cleared between
 * the two passes, so each pass can be checked to give exactly one result.
 */
package io.gallero.example.documentdata

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.common.Result
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.documentdata.DocumentDataExtractionResult
import io.gallero.sdk.documentdata.DocumentDataExtractionStatus
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorFactory
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.documentdata.entity.DeIdCardFront
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentDataExtractorFrameHandlerTest {
    /**
     * The bitmap is 120 pixels tall plus 90 per line, the same step as the text baselines, so
     * three lines give 1200 by 390 pixels with baselines at 110, 200 and 290; the remaining Frame
     * arguments are fixed values passed as they stand.
     */
    private fun frameOf(lines: List<String>): FrameHandler.Frame {
        val bitmap = Bitmap.createBitmap(1200, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.BLACK; textSize = 52f; isAntiAlias = true }
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 110f + 90 * i, paint) }
        return FrameHandler.Frame(ImageRef.fromBitmap(bitmap), bitmap.width, bitmap.height, 0, null, null, 0, 0, CameraModule.BACK, false)
    }

    @Test
    fun liveFramesAreExtractedBehindTheLicenceCheck() {
        // A null licence makes any licence check fail; it is set up before the handlers are built
        // and run.
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val results = mutableListOf<Result<DocumentDataExtractionResult>>()
        val handler = object : DocumentDataExtractorFrameHandler.ResultHandler {
            override fun handle(result: Result<DocumentDataExtractionResult>, frame: FrameHandler.Frame): Boolean {
                results += result
                return false
            }
        }
        val frame = frameOf(listOf("Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983"))

        // the default configuration accepts ID cards, which the licence (always refused here) doesn't cover
        DocumentDataExtractorFrameHandler(DocumentDataExtractorFactory().create().getOrThrow()).apply {
            addResultHandler(handler)
            processFrame(frame)
        }
        // single() also fails the test if the handler got no result, or more than one, for the
        // frame.
        assertTrue(results.single() is Result.InvalidLicenseError)

        // with no accepted-types element there is nothing to check, and the frame is read
        results.clear()
        val extractor = DocumentDataExtractorFactory().create(DocumentDataExtractorConfiguration(configurations = emptyList())).getOrThrow()
        DocumentDataExtractorFrameHandler(extractor).apply {
            addResultHandler(handler)
            processFrame(frame)
        }
        // getOrThrow turns an error result into an exception, so a licence refusal here fails the
        // test outright.
        val extracted = results.single().getOrThrow()
        assertEquals(DocumentDataExtractionStatus.SUCCESS, extracted.status)
        assertEquals("MUSTERMANN", DeIdCardFront(extracted.document!!).surname.value.text)
    }
}
