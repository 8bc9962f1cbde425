/*
 * Holds one process-wide Logger, which is a StubLogger until setLogger replaces it.
 */
package io.gallero.sdk.util.log

object LoggerProvider {

    @JvmStatic
    var logger: Logger = StubLogger()
        /**
         * Renames the JVM accessors so they don't clash with the explicit getLogger and setLogger
         * below.
         */
        @JvmName("logger") get
        @JvmName("logger") set

    @JvmStatic
    fun getLogger(): Logger = logger

    @JvmStatic
    fun setLogger(logger: Logger) {
        this.logger = logger
    }
}
