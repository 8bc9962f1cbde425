package io.gallero.sdk.util.thread

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.annotation.StringRes

object ExecutionUtils {
    private val MAIN_LOOPER_HANDLER = Handler(Looper.getMainLooper())

    /**
     * Ensures that the current thread is the main thread.
     * @throws java.lang.IllegalStateException if current thread is not the main one
     */
    @JvmStatic
    fun ensureMainThread() {
        check(Looper.myLooper() == Looper.getMainLooper()) {
            "Method must be called from the main thread"
        }
    }

    @JvmStatic
    fun runOnUIThread(runnable: Runnable) {
        // When already on the main thread the runnable runs inline, before this call returns;
        // otherwise it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            MAIN_LOOPER_HANDLER.post(runnable)
        }
    }

    @JvmStatic
    fun showToast(context: Context?, @StringRes messageRes: Int) {
        // Toasts must be shown from the main thread, so background callers are routed through the
        // handler.
        runOnUIThread(Runnable {
            Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show()
        })
    }
}
