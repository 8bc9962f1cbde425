/*
 * Runs live document detection end to end on the mock camera, with frames that show a white
 * 280x400 sheet on a dark 400x600 background. setUp first lets MockCameraFixture install its Mock
 * type, then replaces it with one whose frames come from the drawn JPEG and whose captured picture
 * is still the fixture's. The tests attach a DocumentScannerFrameHandler to the view and add
 * result handlers to it: one records statuses, a PolygonView draws the corners, and an
 * auto-snapping controller takes the picture. Other tests check that a result handler can be
 * removed from another thread during delivery without waiting, and that a detached controller
 * reports nothing. The last test assembles the same pipeline through DocumentScannerView.
 */
package io.gallero.example.camera

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.base.R
import io.gallero.common.Result
import io.gallero.sdk.camera.CameraViewType
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.GalleroCameraViewConfigurationProvider
import io.gallero.sdk.camera.MockCameraResourceProvider
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import io.gallero.sdk.document.DocumentAutoSnappingController
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.document.ui.DocumentScannerView
import io.gallero.sdk.document.ui.IDocumentScannerViewCallback
import io.gallero.sdk.documentscanner.DocumentDetectionResult
import io.gallero.sdk.documentscanner.DocumentDetectionStatus
import io.gallero.sdk.documentscanner.GalleroSdkDocumentScanner
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.ui.PolygonView
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Live document detection on the mock camera: its frames show a white sheet on a dark table; the
 * document frame handler finds it on each frame, the polygon view draws it, and the auto-snapping
 * controller takes the picture once its predicates hold.
 */
@RunWith(RobolectricTestRunner::class)
class LiveDocumentDetectionTest {

    /**
     * Shared by every test; tearDown's reset restores the CameraX type.
     */
    private val camera = MockCameraFixture()

    @Before
    fun setUp() {
        // Must run before the cast below, which reads the Mock provider that configure installs;
        // without it the cast throws ClassCastException.
        camera.configure()
        // the frames: a 280x400 sheet on a dark 400x600 table
        val app = ApplicationProvider.getApplicationContext<Application>()
        val frame = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(30, 30, 30)) }
        // The sheet spans (60, 100)-(340, 500): 280 px wide and 400 px high, as the expected
        // polygon corners assume.
        Canvas(frame).drawRect(60f, 100f, 340f, 500f, Paint().apply { color = Color.WHITE })
        val frameFile = File(app.cacheDir, "document.jpg").apply { outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        // Only the captured-picture path of the fixture's provider is kept, so taken pictures are
        // still the 300x200 blue JPEG.
        val picture = (GalleroCameraViewConfigurationProvider.cameraViewType as CameraViewType.Mock).resourceProvider
        // The frame delay and finder setting match the fixture's, so only the frame image differs.
        GalleroCameraViewConfigurationProvider.setCameraViewType(
            CameraViewType.Mock(
                object : MockCameraResourceProvider {
                    override fun getFrameImagePath() = frameFile.absolutePath
                    override fun getCapturedImagePath() = picture.getCapturedImagePath()
                },
                tryHideFinderView = false,
                delayBetweenFramesMs = 20,
            )
        )
    }

    @After
    fun tearDown() = camera.reset()

    /** The polygon view as the screen holds it; [shown] is the polygon it was last given to draw. */
    private class Polygon(context: Context) : PolygonView(context) {
        // Reads the polygon that PolygonView holds through a subclass, so the test can inspect
        // what it was told to draw.
        val shown get() = polygon
    }

    @Test
    fun framesAreDetectedThePolygonShownAndThePictureSnapped() {
        // This view comes from the fixture's open, and has the 2:1 finder overlay next to it.
        val view = camera.open()
        val polygon = Polygon(view.context)
        (view.parent as ViewGroup).addView(polygon, FrameLayout.LayoutParams(400, 600))
        camera.idle(50)
        // Nothing is attached to feed the polygon view yet, so 50 ms of frames leave its polygon
        // empty.
        assertTrue(polygon.shown.isEmpty())

        // getOrThrow ends the test with an exception if the scanner cannot be created.
        val scanner = GalleroSdkDocumentScanner.create().getOrThrow()
        val handler = DocumentScannerFrameHandler.attach(view, scanner)
        val statuses = CopyOnWriteArrayList<DocumentDetectionStatus>()
        // The cast to Result.Success throws on a failed detection, so a failure surfaces as an
        // error and not as a missing status. The handler returns false.
        handler.addResultHandler { result, _ -> statuses.add((result as Result.Success).data.status); false }
        // Added after the status recorder, so the polygon view is handed the same results.
        handler.addResultHandler(polygon.documentScannerResultHandler)
        val pictures = CopyOnWriteArrayList<CaptureInfo>()
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures.add(captureInfo)
            }
        })
        // attach builds the controller on the view and handler. The last test but one builds one
        // with the constructor instead.
        val controller = DocumentAutoSnappingController.attach(view, handler)
        // With shake detection off, the snap waits only on the detection predicates.
        controller.setShakeDetectionEnabled(false)

        // Polls for up to 60 s of wall-clock time, as MockCameraFixture.runUntil does.
        camera.runUntil { pictures.isNotEmpty() }
        // the status predicate lets the third OK detection in a row through
        assertTrue(statuses.size >= 3)
        assertTrue(statuses.all { it == DocumentDetectionStatus.OK })
        assertTrue(pictures.first().isCapturedAutomatically)
        // Runs 100 ms of pending main-looper work before the polygon is read.
        camera.idle(100)
        // the sheet at (60, 100)-(340, 500) of the 400x600 frame, as fractions of the preview
        val corners = polygon.shown
        // Each expected value is the sheet corner divided by the frame size: 60 / 400 = 0.15 and
        // 100 / 600 ≈ 0.167. Index 0 is checked against the top-left corner.
        assertEquals(0.15f, corners[0].x, 0.01f)
        assertEquals(0.167f, corners[0].y, 0.01f)
        // 340 / 400 = 0.85 and 500 / 600 ≈ 0.833, for the corner at index 2, the bottom-right one.
        assertEquals(0.85f, corners[2].x, 0.01f)
        assertEquals(0.833f, corners[2].y, 0.01f)
        // Detached at the end so the controller does not outlive the test.
        controller.detach()
    }

    @Test
    fun aHandlerRemovedOnAnotherThreadWhileAFrameIsDeliveredIsRemovedAtOnce() {
        val view = camera.open()
        val handler = DocumentScannerFrameHandler.attach(view, GalleroSdkDocumentScanner.create().getOrThrow())
        val removedAtOnce = CopyOnWriteArrayList<Boolean>()
        handler.addResultHandler(object : DocumentScannerFrameHandler.ResultHandler {
            override fun handle(result: Result<DocumentDetectionResult>, frame: FrameHandler.Frame): Boolean {
                // a screen closing on its main thread, while this handler waits for that thread
                val screen = thread { handler.removeResultHandler(this) }
                // join returns after at most 5 s. If removal waited on the delivery in progress,
                // the thread would still be alive then and false would be recorded.
                screen.join(5_000)
                removedAtOnce.add(!screen.isAlive)
                return false
            }
        })
        // The handler records one entry for each result it is given, so the first entry comes from
        // the first delivery.
        camera.runUntil { removedAtOnce.isNotEmpty() }
        assertTrue(removedAtOnce.first())
    }

    @Test
    fun aControllerBuiltByHandAndDetachedNoLongerHearsOfPictures() {
        val view = camera.open()
        val handler = DocumentScannerFrameHandler.attach(view, GalleroSdkDocumentScanner.create().getOrThrow())
        // Built with the constructor and not attach, as a screen might do.
        val controller = DocumentAutoSnappingController(view, handler)
        val finished = CopyOnWriteArrayList<Unit>()
        controller.stateListener = object : IAutoSnappingController.AutoSnappingStateListener {
            override fun onAutoSnappingIn(ms: Long) = Unit
            override fun onAutoSnappingCanceled() = Unit
            override fun onAutoSnappingFinished() { finished.add(Unit) }
        }
        // Detached before any picture is taken, so the listener set above must stay silent from
        // here on.
        controller.detach()
        val pictures = CopyOnWriteArrayList<CaptureInfo>()
        view.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                pictures.add(captureInfo)
            }
        })
        // A manual capture: the picture comes from takePicture, not from auto-snapping.
        view.takePicture(false)
        camera.runUntil { pictures.isNotEmpty() }
        // The callback has received the picture, so by now a controller still listening would have
        // had its chance to report onAutoSnappingFinished.
        assertTrue(finished.isEmpty())
    }

    @Test
    fun theDocumentScannerViewDetectsShowsThePolygonAndSnaps() {
        // No MockCameraFixture.open here, but the view still uses the Mock type from setUp, and so
        // the sheet frames.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val view = DocumentScannerView(activity)
        // The camera is set up before the scanning behaviour that runs on it.
        view.initCamera()
        val pictures = CopyOnWriteArrayList<CaptureInfo>()
        // The scanner here is created the same way as in the tests above.
        view.initScanningBehavior(GalleroSdkDocumentScanner.create().getOrThrow(), null,
            object : IDocumentScannerViewCallback {
                override fun onCameraOpen() = Unit
                override fun onPictureTaken(image: ImageRef, captureInfo: CaptureInfo) {
                    pictures.add(captureInfo)
                }
            })
        // The view is configured before setContentView attaches it.
        view.viewController.setLifecycleOwner(activity)
        view.viewController.isFrameProcessingEnabled = true
        view.viewController.autoSnappingEnabled = true
        activity.setContentView(view, ViewGroup.LayoutParams(400, 600))

        // the shake predicate lets the countdown start two seconds after the view's start
        camera.runUntil { pictures.isNotEmpty() }
        // The callback's capture info shows that the auto-snapping controller took the picture.
        assertTrue(pictures.first().isCapturedAutomatically)
        // the polygon drawn along the sheet at (60, 100)-(340, 500), not inside it
        val drawn = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)
        // The !! throws if the view holds no PolygonView under that id. The view is drawn into a
        // 400x600 bitmap the size of the frame.
        view.findViewById<PolygonView>(R.id.polygonView)!!.draw(Canvas(drawn))
        // (60, 300) lies on the sheet's left edge, so the polygon's outline covers it.
        assertTrue(Color.alpha(drawn.getPixel(60, 300)) > 0)
        // (200, 300) is the middle of the sheet, which stays fully transparent, so the polygon is
        // drawn as an outline and not filled.
        assertEquals(0, Color.alpha(drawn.getPixel(200, 300)))
    }
}
