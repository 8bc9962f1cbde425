/*
 * Tells whether the device has stayed still long enough. A listener stores the elapsed-realtime
 * timestamp of each significant move, and check compares the time since then with delayAfterMove.
 * The listener is attached only between onResume and onPause, and while isEnabled is false check
 * always returns true.
 */
package io.gallero.sdk.ui.view.interactor

import android.content.Context
import android.os.SystemClock
import io.gallero.sdk.camera.autosnapping.SignificantMoveCatcher
import io.gallero.sdk.camera.autosnapping.SignificantMoveListener

class ShakePauseController(context: Context) {

    private var lastSignificantMove: Long = SystemClock.elapsedRealtime()
    private val moveCatcher = SignificantMoveCatcher(context.applicationContext)
    var isEnabled = true
    private val moveListener = object : SignificantMoveListener {
        override fun onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime()
        }
    }
    var delayAfterMove: Long = 0

    /**
     * For example, with delayAfterMove 500 and the last move 300 ms ago this returns false, and
     * after 600 ms it returns true.
     */
    fun check(): Boolean {
        return if (isEnabled) {
            (SystemClock.elapsedRealtime() - lastSignificantMove) > delayAfterMove
        } else {
            true
        }
    }

    fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }

    fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }
}
