/*
 * Drives the polygon editing screen: it finds a page's contour and lines, lets the user turn the
 * page in quarter steps, then saves the cropped and turned images. On attach, a background
 * detection pass on the original preview publishes the bitmap, the polygon and any found lines
 * into the shared view state. onDone advances the stored rotation by 90 degrees. onCancel reads
 * the current rotation once, crops the original with the view's polygon, turns both images, stores
 * them and navigates with a turned polygon. setPage must be called before attach, because every
 * pipeline reads the lateinit page.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.persistance.Page
import io.gallero.sdk.persistance.PageFileStorage
import io.gallero.sdk.persistance.PolygonHelper
import io.gallero.sdk.ui.di.BackgroundScheduler
import io.gallero.sdk.ui.di.UiScheduler
import io.gallero.sdk.ui.di.ViewScope
import io.gallero.sdk.ui.utils.BasePresenter
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import io.gallero.sdk.ui.view.edit.EditPolygonView.EditPolygonListener
import io.gallero.sdk.ui.view.edit.EditPolygonView.EditPolygonState
import net.syvodor.snap.entity.OptimizationType
import net.syvodor.snap.entity.RotationType
import net.syvodor.snap.lib.detector.ContourDetector
import net.syvodor.snap.lib.detector.DetectionResult
import net.syvodor.snap.lib.detector.Line2D
import org.apache.commons.io.FileUtils
import org.reactivestreams.Publisher
import java.io.File
import javax.inject.Inject

@ViewScope
class EditPresenter @Inject constructor(private val pageFileStorage: PageFileStorage, private val navigator: Navigator,
                                        @BackgroundScheduler private val backgroundScheduler: Scheduler,
                                        @UiScheduler private val uiScheduler: Scheduler) : BasePresenter<EditPolygonState, EditPolygonView>(), EditPolygonListener {

    private lateinit var page: Page
    private val rotateRequests = PublishProcessor.create<InstanceHolder>()
    private val disposables = CompositeDisposable()

    init {
        // Each new presenter replaces the static state instance, so the view reading
        // EditPolygonState.instance shares this presenter's processors.
        EditPolygonState.instance = EditPolygonState()
        viewState = EditPolygonState.instance
    }

    override fun attach(view: EditPolygonView) {
        super.attach(view)
        view.setListener(this)

        // Detect line:
        disposables.add(Flowable.fromCallable {
            // The callable runs only at subscription, on the background scheduler, so page must
            // already be set by then.
            pageFileStorage.getPreviewImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path
        }
                .map(DetectLinesFunction())
                .observeOn(uiScheduler)
                .subscribeOn(backgroundScheduler)
                .subscribe(LinesConsumer())
        )

        // Rotate:
        disposables.add(rotateRequests.switchMap(RotationProcessorMapper())
                .map(RotationStateUpdater())
                .observeOn(backgroundScheduler)
                .map {
                    // The polygon is read from the view at save time, so edits made after
                    // detection are kept.
                    val polygon = view.getPolygon()

                    val file = File(pageFileStorage.getImageURL(page.pageId, PageFileStorage.PageFileType.ORIGINAL))
                    val oldBitmap = BitmapFactory.decodeFile(file.absolutePath)
                    val contourDetector = ContourDetector()
                    // The file is decoded once as a Bitmap for turning and read again as raw bytes
                    // for cropping, with the longer side of the original passed as the size
                    // argument.
                    val bitmapCropped = contourDetector.processImageAndScale(FileUtils.readFileToByteArray(file), polygon, OptimizationType.NONE.code, Math.max(oldBitmap.width, oldBitmap.height))
                    val newBitmapCropped: Bitmap
                    val matrix = Matrix()
                    // One matrix serves both bitmaps, so the cropped document and the original are
                    // always turned by the same angle.
                    matrix.postRotate(it.degrees.toFloat())
                    newBitmapCropped = Bitmap.createBitmap(bitmapCropped, 0, 0, bitmapCropped.width, bitmapCropped.height, matrix, true)
                    // createBitmap with a rotation matrix swaps width and height for 90 or 270
                    // degrees, so a 3000x2000 original is stored as 2000x3000.
                    val newBitmapOriginal = Bitmap.createBitmap(oldBitmap, 0, 0, oldBitmap.width, oldBitmap.height, matrix, true)
                    try {
                        pageFileStorage.setImageForId(newBitmapCropped, page.pageId, PageFileStorage.PageFileType.DOCUMENT)
                        pageFileStorage.setImageForId(newBitmapOriginal, page.pageId, PageFileStorage.PageFileType.ORIGINAL)
                    } finally {
                        // All four bitmaps are recycled even if storing throws, so none of them
                        // may be used after this block.
                        newBitmapCropped.recycle()
                        newBitmapOriginal.recycle()
                        bitmapCropped.recycle()
                        oldBitmap.recycle()
                    }
                    // The finished page keeps its id and detection status but takes the polygon as
                    // edited in the view, turned with the stored original.
                    val editPage = Page(page.pageId, io.gallero.sdk.util.PolygonHelper.rotatePolygon(polygon, it.degrees.toFloat()), page.detectionStatus)
                    navigator.navigate(FinishEdit(editPage))
                    // The token returned here only triggers rotateEvents in the subscriber. The
                    // empty error handler ends this chain silently, so later requests have no
                    // effect until the next attach.
                    InstanceHolder.getInstance()
                }
                .subscribeOn(uiScheduler)
                .observeOn(uiScheduler)
                .subscribe({ viewState.rotateEvents.onNext(InstanceHolder.getInstance()) }, { }))

        // Each reset event advances the stored rotation on the background scheduler.
        disposables.add(viewState.resetEvents
                .observeOn(backgroundScheduler)
                .subscribeOn(backgroundScheduler)
                .subscribe(RotationConsumer())
        )
    }

    override fun detach() {
        super.detach()
        // clear, unlike dispose, leaves the composite usable, so a later attach can add new
        // subscriptions.
        disposables.clear()
    }

    override fun onCancel() {
        viewState.cancelEvents.onNext(InstanceHolder.getInstance())
        // Signals cancel first, then asks the rotate pipeline to save using the current rotation.
        rotateRequests.onNext(InstanceHolder.getInstance())
    }

    override fun onDone() {
        viewState.resetEvents.onNext(InstanceHolder.getInstance())
    }

    fun setPage(page: Page) {
        // Must run before attach and before any pipeline executes.
        this.page = page
    }

    //----------------------------------------------------------------------------------------------

    inner class DetectLinesFunction : Function<String, BitmapLines> {

        override fun apply(originalImageURI: String): BitmapLines = detectLines(originalImageURI)

        /**
         * Detection statuses of OK and the three OK_BUT kinds keep the found lines. Any other
         * status yields no lines and falls back to fulPolygon. In both cases a polygon already on
         * the page wins.
         */
        private fun detectLines(originalImageURI: String): BitmapLines {
            val detector = ContourDetector()
            when (detector.detect(originalImageURI)) {
                DetectionResult.OK, DetectionResult.OK_BUT_BAD_ANGLES, DetectionResult.OK_BUT_TOO_SMALL, DetectionResult.OK_BUT_BAD_ASPECT_RATIO -> {
                    val horizontalLines = detector.horizontalLines
                    val verticalLines = detector.verticalLines
                    val polygonF = if (page.polygon.isEmpty())
                        detector.polygonF
                    else
                        page.polygon
                    val bitmap = BitmapFactory.decodeFile(originalImageURI)
                    return BitmapLines(horizontalLines, verticalLines, bitmap, polygonF)
                }
                else -> {
                    val bitmap = BitmapFactory.decodeFile(originalImageURI)
                    val polygonF = if (page.polygon.isEmpty())
                        PolygonHelper.fulPolygon
                    else
                        page.polygon
                    return BitmapLines(null, null, bitmap, polygonF)
                }
            }
        }

    }

    inner class LinesConsumer : Consumer<BitmapLines> {
        /**
         * Runs on the UI scheduler because attach observes the detection result there.
         */
        override fun accept(bitmapLines: BitmapLines) {
            publishLines(bitmapLines)
        }

        private fun publishLines(bitmapLines: BitmapLines) {
            if (page.polygon.isEmpty()) {
                viewState.polygon.onNext(bitmapLines.polygon)
            } else {
                // A polygon stored on the page overrides the detected one, and toList hands the
                // view a new list.
                viewState.polygon.onNext(page.polygon.toList())
            }
            viewState.bitmap.onNext(bitmapLines.bitmap)
            // Lines are published only after successful detection, with horizontal lines going to
            // lines and vertical ones to magneticLines.
            bitmapLines.horizontal?.let {
                viewState.lines.onNext(bitmapLines.horizontal)
            }
            bitmapLines.vertical?.let {
                viewState.magneticLines.onNext(bitmapLines.vertical)
            }
        }
    }

    inner class RotationProcessorMapper : Function<InstanceHolder, Publisher<out RotationType>> {
        /**
         * take(1) on the behaviour processor yields the current rotation and completes, or waits
         * for the first value if none is set yet. switchMap drops an earlier request still
         * waiting.
         */
        override fun apply(event: InstanceHolder): Publisher<out RotationType> = getRotationProcessor(event).take(1)

        private fun getRotationProcessor(event: InstanceHolder): BehaviorProcessor<RotationType> {
            return viewState.rotation
        }

    }

    inner class RotationStateUpdater : Function<RotationType, RotationType> {
        override fun apply(rotationType: RotationType): RotationType = rotationChanged(rotationType)

        private fun rotationChanged(rotationType: RotationType): RotationType {
            // Sends a cancel event as a side effect for each rotation it passes on.
            viewState.cancelEvents.onNext(InstanceHolder.getInstance())
            return rotationType
        }

    }

    inner class RotationConsumer : Consumer<InstanceHolder> {

        override fun accept(event: InstanceHolder?) {
            applyRotation()
        }

        private fun applyRotation() {
            // blockingFirst waits for a rotation if none is stored, which is why this consumer
            // runs on the background scheduler.
            val type = viewState.rotation.blockingFirst()
            // Turns in a cycle from 0 to 90, 180, 270 and back to 0. Any other value resets to 0.
            viewState.rotation.onNext(when (type) {
                RotationType.ROTATION_0 -> RotationType.ROTATION_90
                RotationType.ROTATION_90 -> RotationType.ROTATION_180
                RotationType.ROTATION_180 -> RotationType.ROTATION_270
                RotationType.ROTATION_270 -> RotationType.ROTATION_0
                else -> RotationType.ROTATION_0
            })
        }

    }

    //----------------------------------------------------------------------------------------------

    data class BitmapLines(val horizontal: List<Line2D>?, val vertical: List<Line2D>?, val bitmap: Bitmap, val polygon: List<PointF>)

    /**
     * Passed to the navigator when saving ends, carrying the page with its turned polygon.
     */
    data class FinishEdit(val page: Page)

}
