/*
 * Wraps an Android performance hint session for the given thread ids and target duration, created
 * at construction on API level S and above. Reporting and close forward to that session, and do
 * nothing below S or when no session exists.
 */
package io.gallero.common.util

import android.os.Build
import android.os.PerformanceHintManager
import androidx.annotation.RequiresApi

class PerformanceHintSessionAdapter(
    targetDurationNanos: Long,
    threads: List<Int>
) :
    AutoCloseable {

    @RequiresApi(Build.VERSION_CODES.S)
    private var session: PerformanceHintManager.Session? = null
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The companion manager must be set before construction; if it is null here, session
            // stays null for this object's whole life.
            session = performanceHintManager?.createHintSession(threads.toIntArray(), targetDurationNanos)
        }
    }

    fun reportExecutionDuration(durationNanos: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            session?.reportActualWorkDuration(durationNanos)
        }
    }

    override fun close() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            session?.close()
        }
    }

    companion object {
        @JvmStatic
        private external fun enablePerformanceHintSessions()

        @JvmStatic
        @RequiresApi(Build.VERSION_CODES.S)
        var performanceHintManager: PerformanceHintManager? = null
            set(value) {
                field = value
                // Every assignment, null included, also calls the native enable function.
                enablePerformanceHintSessions()
            }
    }
}
