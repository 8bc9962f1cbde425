/*
 * Provides helpers for the Android main thread. One check throws when called off the main thread.
 * A runner executes work at once on the main thread, or otherwise posts it to a main-looper
 * Handler. A long toast is shown through that runner, so it can be requested from any thread.
 */
package io.gallero.sdk.util.thread

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

object ExecutionUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    @Throws(IllegalStateException::class)
    fun ensureMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw IllegalStateException("Method must be called from the main thread")
        }
    }

    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        // On the main thread the runnable finishes before this returns; from other threads it runs
        // later, after this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }

    @JvmStatic
    fun showToast(context: Context?, messageRes: Int) {
        ExecutionUtils.runOnUIThread(object : Runnable {
            override fun run() {
                Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
            }
        })
    }

}
