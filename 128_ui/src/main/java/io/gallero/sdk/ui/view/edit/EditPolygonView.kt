/*
 * Hosts a polygon-editing image view, a magnifier and a progress spinner, and drives them from the
 * Rx streams of an EditPolygonState passed to setState. Every stream is subscribed on and observed
 * on the main thread, and every subscription goes into one CompositeDisposable that is cleared
 * when the view leaves the window. Rendering a polygon pushes a done event back into the state.
 * That event feeds the combined streams that draw guide lines and rotate the image, so neither
 * runs until a polygon has been drawn. The nested consumers each hold the view and change its
 * child views directly.
 */
package io.gallero.sdk.ui.view.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import io.reactivex.functions.Function4
import io.gallero.sdk.R
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import net.syvodor.snap.lib.detector.Line2D
import net.syvodor.snap.ui.EditPolygonImageView
import net.syvodor.snap.ui.MagnifierView
import java.util.concurrent.TimeUnit

class EditPolygonView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), EditPolygonView2 {

    /**
     * Starts as the empty listener so the field is never null before setListener is called.
     */
    private var listener: EditPolygonListener = EditPolygonListener.emptyListener
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Replaced by bindState; no subscriptions exist until setState is called.
     */
    private var state: EditPolygonState = EditPolygonState.instance
    private lateinit var progressBar: ProgressBar
    private lateinit var imageView: EditPolygonImageView
    private lateinit var magnifierView: MagnifierView

    /**
     * Returns whatever the image view currently holds, not the last value emitted by
     * state.polygon.
     */
    override fun getPolygon(): List<PointF> {
        return imageView.polygon
    }

    init {
        // Inflates with attachToRoot true so the layout's children become children of this view,
        // which bindViews then looks up.
        LayoutInflater.from(context).inflate(R.layout.polygon_view, this, true)
        bindViews()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes every subscription but leaves the container usable, so a later setState
        // can add new ones.
        disposables.clear()
    }

    private fun bindViews() {
        progressBar = findViewById(R.id.progress)
        imageView = findViewById(R.id.image)
        magnifierView = findViewById(R.id.magnifier)
    }

    override fun setListener(listener: EditPolygonListener) {
        this.listener = listener
    }

    /**
     * Each call adds six subscriptions without removing earlier ones, so binding twice leaves both
     * sets active until detach.
     */
    private fun bindState(newState: EditPolygonState) {
        state = newState

        disposables.add(state.cancelEvents
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProgressShowConsumer(this)))

        // delay runs on a computation scheduler, so observeOn is what brings the hide back to the
        // main thread; the spinner hides two seconds after each rotate event.
        disposables.add(state.rotateEvents
            .delay(2, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ProgressHideConsumer(this)))

        disposables.add(state.bitmap
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ImageBitmapConsumer(this)))

        // combineLatest emits only after both polygon and bitmap have emitted once, then again on
        // each new value of either, re-rendering the polygon each time.
        disposables.add(Flowable.combineLatest(state.polygon, state.bitmap, PolygonBitmapCombiner)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PolygonStateConsumer(this)))

        // Needs a done event, which only PolygonStateConsumer sends, so lines are first drawn
        // after the first polygon render; LinesCombiner ignores the done value itself.
        disposables.add(Flowable.combineLatest<MutableList<Line2D>, MutableList<Line2D>, Bitmap, InstanceHolder, LinesState>(
            state.lines, state.magneticLines, state.bitmap, state.doneEvents, LinesCombiner
        ).subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LinesStateConsumer(this)))

        // Emits once a reset, a bitmap and a done event have each arrived, then on every later
        // emission of any of the three, and each emission rotates the image once.
        disposables.add(Flowable.combineLatest<InstanceHolder, Bitmap, InstanceHolder, Bitmap>(
            state.resetEvents, state.bitmap, state.doneEvents, ImageCombiner
        )
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RotateConsumer(this)))
    }

    override fun setState(stateToSet: Any) {
        // The cast throws ClassCastException for any other type.
        bindState(stateToSet as EditPolygonState)
    }

    private fun bindCurrentState() {
        bindState(state)
    }

    data class PolygonState(val polygon: List<PointF>, val image: Bitmap) {

        override fun toString(): String {
            return "EditPolygonViewState(polygon=$polygon, image=$image)"
        }
    }

    data class LinesState(val verticalLines: List<Line2D>, val horizontalLines: List<Line2D>, val image: Bitmap) {

        override fun toString(): String {
            return "LinesViewState(vertical=$verticalLines, horizontal=$horizontalLines, image=$image)"
        }
    }

    /**
     * Shows the spinner on each cancel event; ProgressHideConsumer is the only place that hides
     * it.
     */
    private class ProgressShowConsumer(private val view: EditPolygonView) : Consumer<InstanceHolder> {
        override fun accept(instance: InstanceHolder) {
            setProgressVisible()
        }

        private fun setProgressVisible() {
            view.progressBar.visibility = View.VISIBLE
        }
    }

    private class ProgressHideConsumer(private val view: EditPolygonView) : Consumer<InstanceHolder> {
        override fun accept(instance: InstanceHolder) {
            setProgressHidden()
        }

        private fun setProgressHidden() {
            view.progressBar.visibility = View.GONE
        }
    }

    private class ImageBitmapConsumer(private val view: EditPolygonView) : Consumer<Bitmap> {

        override fun accept(image: Bitmap) {
            setImage(image)
        }

        private fun setImage(image: Bitmap) {
            view.imageView.setImageBitmap(image)
        }
    }

    private object PolygonBitmapCombiner : BiFunction<List<PointF>, Bitmap, PolygonState> {
        override fun apply(polygon: List<PointF>, image: Bitmap) = PolygonState(polygon, image)
    }

    private class PolygonStateConsumer(private val view: EditPolygonView) : Consumer<PolygonState> {
        override fun accept(polygonState: PolygonState) {
            renderPolygon(polygonState)
        }

        private fun renderPolygon(polygonState: PolygonState) {
            view.imageView.setPolygon(polygonState.polygon)
            // Runs on every polygon emission, attaching the magnifier to the image view again each
            // time.
            view.magnifierView.setupMagnifier(view.imageView)
            view.imageView.invalidate()
            // Because the lines and rotate pipelines use combineLatest, each render makes both
            // emit again, so every polygon render also re-applies the lines and calls
            // rotateClockwise once more.
            view.state.doneEvents.onNext(InstanceHolder.instance)
        }
    }

    private object LinesCombiner : Function4<MutableList<Line2D>, MutableList<Line2D>, Bitmap, InstanceHolder, LinesState> {
        // The first stream carries the horizontal lines, the second the vertical ones.
        override fun apply(
            horizontal: MutableList<Line2D>,
            vertical: MutableList<Line2D>,
            image: Bitmap,
            doneEvent: InstanceHolder
        ): LinesState {
            // The swapped order matches LinesState's vertical-first constructor: lines=[a] and
            // magneticLines=[b] give horizontalLines=[a] and verticalLines=[b].
            return LinesState(vertical, horizontal, image)
        }
    }

    private class LinesStateConsumer(private val view: EditPolygonView) : Consumer<LinesState> {
        override fun accept(linesViewState: LinesState) {
            renderLines(linesViewState)
        }

        private fun renderLines(linesViewState: LinesState) {
            // setLines takes the horizontal lines first, the reverse of LinesState's field order.
            view.imageView.setLines(linesViewState.horizontalLines, linesViewState.verticalLines)
        }
    }

    /**
     * Only the bitmap is passed on; the two events act purely as triggers.
     */
    private object ImageCombiner : Function3<InstanceHolder, Bitmap, InstanceHolder, Bitmap> {
        override fun apply(resetEvents: InstanceHolder, image: Bitmap, doneEvents: InstanceHolder): Bitmap {
            return image
        }
    }

    private class RotateConsumer(private val view: EditPolygonView) : Consumer<Bitmap> {
        override fun accept(image: Bitmap) {
            rotate()
        }

        private fun rotate() {
            // The bitmap value is ignored; the emission itself is the signal to rotate.
            view.imageView.rotateClockwise()
        }
    }
}
