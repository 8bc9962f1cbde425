/*
 * Declares the contract of a polygon-editing view: it exposes the current polygon, sends button
 * actions to a Listener, and renders from a State whose Rx processors carry the image, polygon,
 * lines and signals.
 */
package io.gallero.sdk.ui.view.edit

import android.graphics.Bitmap
import android.graphics.PointF

import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.PublishProcessor
import io.gallero.sdk.ui.utils.StatelessView
import io.gallero.sdk.ui.utils.events.Signal

import io.gallero.sdk.entity.RotationType
import net.syvodor.snap.lib.detector.Line2D

interface IEditPolygonView : StatelessView<IEditPolygonView.State> {

    val polygon: List<PointF>

    fun setListener(listener: Listener)

    class State {
        companion object {
            /**
             * Shared and mutable; resetDefault swaps in a fresh State, so subscribers of the
             * earlier instance get nothing more from it.
             */
            var DEFAULT = State()
            fun resetDefault() {
                DEFAULT = State()
            }
        }

        var needDetect = true

        // Publish processors deliver only to subscribers present at emission, so these one-shot
        // signals are lost if nobody is subscribed.
        val loadingStarted = PublishProcessor.create<Signal>()
        val loadingFinished = PublishProcessor.create<Signal>()
        // Behavior processors replay their latest value to each new subscriber, so a view attached
        // later still gets the current value.
        val polygonSet = BehaviorProcessor.create<Signal>()
        var rotation = RotationType.ROTATION_0
        val rotate = PublishProcessor.create<Signal>()
        val polygon = BehaviorProcessor.create<List<PointF>>()
        val image = BehaviorProcessor.create<Bitmap>()
        val horizontal = BehaviorProcessor.create<List<Line2D>>()
        val vertical = BehaviorProcessor.create<List<Line2D>>()
    }

    interface Listener {

        fun cancel()

        fun rotate()

        fun reset()

        fun detect()

        fun save()

        fun cancelLicenseInvalid()

        companion object {
            // Listener that ignores all events
            val NULL: Listener = object : Listener {
                override fun cancel() {}
                override fun rotate() {}
                override fun reset() {}
                override fun detect() {}
                override fun save() {}
                override fun cancelLicenseInvalid() {}
            }
        }
    }
}
