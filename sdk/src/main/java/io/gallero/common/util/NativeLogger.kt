package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

/**
 * Routes the engine's native (C++) log lines to a [Logger] (`withLogging(.., enableNativeLogging = true)`).
 */
class NativeLogger {
    companion object {
        @JvmStatic
        external fun setNativeLogger(logger: Logger)
    }
}
