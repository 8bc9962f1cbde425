package io.gallero.sdk.util.log

/**
 * Logger whose methods all have empty bodies, so every logging call is silently discarded.
 */
class StubLogger : Logger {
    override fun logMethod() {
        // stub implementation
    }

    override fun logException(e: Throwable?) {
        // stub implementation
    }

    override fun i(tag: String?, message: String?) {
        // stub implementation
    }

    override fun d(tag: String?, message: String?) {
        // stub implementation
    }

    override fun w(tag: String?, message: String?) {
        // stub implementation
    }


    override fun e(tag: String?, message: String?) {
        // stub implementation
    }
}
