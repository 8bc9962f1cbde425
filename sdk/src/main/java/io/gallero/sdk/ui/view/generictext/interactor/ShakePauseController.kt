package io.gallero.sdk.ui.view.generictext.interactor

import android.content.Context
import android.os.SystemClock
import io.gallero.sdk.camera.autosnapping.SignificantMoveCatcher
import io.gallero.sdk.camera.autosnapping.SignificantMoveListener

/**
 * Implements phone shaking detection for pausing Text Recognition.
 */
class ShakePauseController(context: Context) {

    private val moveCatcher: SignificantMoveCatcher

    /**
     * Time in milliseconds to resume recognition after phone is stabilized.
     */
    var delayAfterMove = 0

    /**
     * Starts at construction time, so check() also fails until delayAfterMove has passed after
     * creation.
     */
    private var lastSignificantMove = SystemClock.elapsedRealtime()

    private val moveListener = object : SignificantMoveListener {

        override var moveThreshold = 0.6f

        override fun onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime()
        }
    }

    var isEnabled: Boolean = true

    init {
        // Only the application context is handed to the catcher.
        val appContext = context.applicationContext
        moveCatcher = SignificantMoveCatcher(appContext)
    }

    /**
     * Returns true when recognition may proceed: either the controller is disabled,
     * or more than [delayAfterMove] milliseconds have passed since the last significant move.
     */
    fun check(): Boolean {
        return if (isEnabled)
            // elapsedRealtime is monotonic, so clock changes cannot skew the gap; the strict
            // comparison blocks a move from the same millisecond even when delayAfterMove is zero.
            SystemClock.elapsedRealtime() - lastSignificantMove > delayAfterMove
        else
            true
    }

    fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }

    fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }
}
