package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.os.SystemClock

/**
 * Prohibits the auto-snappings when a shake of high strength was just detected, based on a heuristic algorithm.
 * Avoids motion blur. Protecting from onTakePicture, when the device is not stable.
 */
class ShakeAutoSnappingPredicate(context: Context, private val moveCallback: (() -> Unit)? = null) :
    IShakeAutoSnappingPredicate {

    private companion object {
        const val DELAY_AFTER_MOVE_MS = 2000
    }
    /**
     * Starting at construction time blocks snapping for the first 2000 ms, as if a move had just
     * happened.
     */
    private var lastSignificantMove: Long = SystemClock.elapsedRealtime()
    private val moveCatcher = SignificantMoveCatcher(context.applicationContext)
    override var isEnabled = true

    /**
     * Always passes when disabled; otherwise passes only once more than 2000 ms have elapsed since
     * the last significant move.
     */
    override fun checkState(param: Unit): Boolean =
        !isEnabled || SystemClock.elapsedRealtime() - lastSignificantMove > DELAY_AFTER_MOVE_MS

    private val moveListener = object : SignificantMoveListener {
        override var moveThreshold = SignificantMoveListener.THRESHOLD_LOW
        override fun onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime()
            moveCallback?.invoke()
        }
    }

    override fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }

    override fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }
}
