/*
 * Defines the contract for a polygon-editing view whose state is exposed as Rx processors. The
 * publish processors carry one-off user events (cancel, rotate, done, reset) and do not replay
 * them to late subscribers. The behavior processors hold the current rotation, polygon, bitmap,
 * lines and magnetic lines, and replay the latest value to each new subscriber. The state lives in
 * one companion-held instance that resetInstance replaces, so anyone still holding the old
 * instance keeps its old processors.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.persistance.Page
import io.gallero.sdk.ui.utils.MvpView
import io.gallero.sdk.ui.utils.singleton.InstanceHolder
import net.syvodor.snap.entity.RotationType
import net.syvodor.snap.lib.detector.Line2D

interface EditPolygonView2 : MvpView<EditPolygonView2.EditPolygonState> {

    fun setListener(listener: EditPolygonListener)
    fun getPolygon(): List<PointF>

    interface EditPolygonListener {
        fun onDone()
        fun onCancel()

        companion object {
            // Listener that ignores all callbacks
            val emptyListener: EditPolygonListener = object : EditPolygonListener {
                override fun onDone() {}
                override fun onCancel() {}
            }
        }
    }

    class EditPolygonState {

        private val pageSubject: PublishProcessor<Page> = PublishProcessor.create()

        val cancelEvents = PublishProcessor.create<InstanceHolder>()
        val rotateEvents = PublishProcessor.create<InstanceHolder>()
        val doneEvents = PublishProcessor.create<InstanceHolder>()
        /**
         * This starts at ROTATION_0, so a subscriber gets a value at once. The other behavior
         * processors are created empty and emit nothing until their first onNext.
         */
        val rotation = BehaviorProcessor.createDefault(RotationType.ROTATION_0)
        val resetEvents = PublishProcessor.create<InstanceHolder>()
        val polygon = BehaviorProcessor.create<List<PointF>>()
        val bitmap = BehaviorProcessor.create<Bitmap>()
        val lines = BehaviorProcessor.create<List<Line2D>>()
        val magneticLines = BehaviorProcessor.create<List<Line2D>>()

        companion object {
            // The setter is private, so only resetInstance can swap the shared state.
            var instance = EditPolygonState()
                private set

            fun resetInstance() {
                instance = EditPolygonState()
            }
        }
    }
}
