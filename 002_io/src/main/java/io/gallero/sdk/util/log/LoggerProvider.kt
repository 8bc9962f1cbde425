package io.gallero.sdk.util.log

object LoggerProvider {

    /**
     * Global and mutable: StubLogger stays until it is replaced, and any assignment affects every
     * caller.
     */
    @JvmStatic
    var logger: Logger = StubLogger()
}
