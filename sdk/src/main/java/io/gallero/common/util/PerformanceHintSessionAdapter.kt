package io.gallero.common.util

import android.os.PerformanceHintManager

/**
 * Hands the system's performance hint service to the engine, which opens its hint sessions there
 * (API 31+; `setPerformanceHintApiEnabled`).
 */
class PerformanceHintSessionAdapter {
    companion object {
        @JvmStatic
        external fun setPerformanceHintManager(manager: PerformanceHintManager?)
    }
}
