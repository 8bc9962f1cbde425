package io.gallero.sdk.ui.view.interactor

import android.content.Context
import android.os.SystemClock
import io.gallero.sdk.camera.autosnapping.SignificantMoveCatcher
import io.gallero.sdk.camera.autosnapping.SignificantMoveListener

/**
 * ShakePauseController allows for pausing of autosnapping while the camera is being moved significantly.
 * For this it is necessary to forward the lifecycle calls to an instance of this class:
 *
 *      override fun onResume() {
 *          super.onResume()
 *          shakePauseController.onResume()
 *      }
 *
 *      override fun onPause() {
 *          super.onPause()
 *          shakePauseController.onPause()
 *      }
 */
class ShakePauseController(context: Context) {
    private val moveCatcher = SignificantMoveCatcher(context.applicationContext)
    /**
     * Starting at construction time means that with a positive delay, check() returns false until
     * that delay has passed, even without any move.
     */
    private var lastSignificantMove: Long = SystemClock.elapsedRealtime()

    /**
     * Toggle pausing on or off
     */
    var isEnabled: Boolean = true
    /**
     * Set the delay in ms after a significant move during which autosnapping stays paused
     */
    var delayAfterMove: Long = 0

    /**
     * Strictly greater: with a move at 1000 ms and a delay of 500, check() is false at 1500 ms and
     * true at 1501 ms.
     */
    fun check(): Boolean =
        if (!isEnabled) true else SystemClock.elapsedRealtime() - lastSignificantMove > delayAfterMove

    private val moveListener: SignificantMoveListener = object : SignificantMoveListener {

        override var moveThreshold = 0.6f

        override fun onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime()
        }
    }

    /**
     * Moves are only recorded between onResume and onPause, so check() only reacts to movement
     * while registered.
     */
    fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }

    fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }
}
