/*
 * Tests that DocumentDataAutoSnappingController takes a picture automatically once its frame
 * handler finds a document in the frames, takes none before that, and takes no new ones after
 * detach. frameOf renders text lines in black on a white bitmap and wraps it as a back-camera
 * frame with rotation 0. The test opens the fixture's camera view and records each picture's
 * CaptureInfo through a picture callback. It builds an extractor, a frame handler over it, and a
 * controller that joins the view to the handler. It waits for the controller to resume, feeds
 * blank frames, then card frames until a picture arrives, and finally detaches the controller.
 */
package io.gallero.example.documentdata

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import io.gallero.example.camera.MockCameraFixture
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.documentdata.DocumentDataAutoSnappingController
import io.gallero.sdk.documentdata.DocumentDataExtractorConfiguration
import io.gallero.sdk.documentdata.DocumentDataExtractorFactory
import io.gallero.sdk.documentdata.DocumentDataExtractorFrameHandler
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.security.SapSingleton
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DocumentDataAutoSnappingTest {
    private fun frameOf(vararg lines: String): FrameHandler.Frame {
        // The height grows by 90 px per line. For example, three lines give 120 + 3·90 = 390 px,
        // at a width of 1200.
        val bitmap = Bitmap.createBitmap(1200, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
        val paint = Paint().apply { color = Color.BLACK; textSize = 52f; isAntiAlias = true }
        // Baselines sit at 110 + 90·i: for three lines, at 110, 200 and 290, all inside the 390 px
        // height.
        lines.forEachIndexed { i, line -> canvas.drawText(line, 60f, 110f + 90 * i, paint) }
        return FrameHandler.Frame(ImageRef.fromBitmap(bitmap), bitmap.width, bitmap.height, 0, null, null, 0, 0, CameraModule.BACK, false)
    }

    /**
     * Ten rounds of a 100 idle on the camera and a 20 ms sleep let queued camera and background
     * work finish before the next step.
     */
    private fun settle(camera: MockCameraFixture) = repeat(10) { camera.idle(100); Thread.sleep(20) }

    @Test
    fun aPictureIsTakenOnceFramesShowADocumentAndNoneAfterDetach() {
        SapSingleton.initializeSapManager(RuntimeEnvironment.getApplication(), null)
        val camera = MockCameraFixture().apply { configure() }
        try {
            val view = camera.open()
            // A thread-safe list, so adds from the picture callback and reads by the test do not
            // race.
            val pictures = CopyOnWriteArrayList<CaptureInfo>()
            view.addPictureCallback(object : PictureCallback() {
                override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                    pictures.add(captureInfo)
                }
            })
            // no accepted-types element: no licence to check, every frame is read
            val extractor = DocumentDataExtractorFactory().create(DocumentDataExtractorConfiguration(configurations = emptyList())).getOrThrow()
            val handler = DocumentDataExtractorFrameHandler(extractor)
            val controller = DocumentDataAutoSnappingController(view, handler)
            camera.runUntil { controller.isResumed.get() }

            val blank = frameOf(" ")
            // Three frames holding only a space give the handler no document, so no picture may
            // follow.
            repeat(3) { handler.processFrame(blank); camera.idle(100) }
            assertTrue(pictures.isEmpty())

            val card = frameOf("Surname: MUSTERMANN", "Given names: ERIKA", "Birth date: 12.08.1983")
            // Each round processes the card frame and idles the camera 50, and the wait stops once
            // any picture has been recorded.
            camera.runUntil { handler.processFrame(card); camera.idle(50); pictures.isNotEmpty() }
            // The first picture must be marked as captured automatically, not as a manual snap.
            assertTrue(pictures.first().isCapturedAutomatically)

            // a picture asked for before the detach may still come; none after it
            settle(camera)
            controller.detach()
            // The count is taken after the settle and the detach, so a late picture from a request
            // made before the detach is already counted. Three more card frames must then leave it
            // unchanged.
            val taken = pictures.size
            repeat(3) { handler.processFrame(card); camera.idle(100) }
            settle(camera)
            assertEquals(taken, pictures.size)
        } finally {
            camera.reset()
        }
    }
}
