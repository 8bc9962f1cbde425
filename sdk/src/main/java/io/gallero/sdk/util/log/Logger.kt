/*
 * Defines a logging contract with nullable tag and message arguments, plus severity levels that
 * print as one-letter labels.
 */
package io.gallero.sdk.util.log

interface Logger {

    fun d(tag: String?, message: String?)

    fun w(tag: String?, message: String?)

    fun e(tag: String?, message: String?)

    fun i(tag: String?, message: String?)

    fun logException(e: Throwable?)

    fun logMethod()

    enum class Level(private val label: String) {
        Verbose("V"),
        Debug("D"),
        Information("I"),
        Warning("W"),
        Error("E");

        // Returns the label instead of the constant name, so Warning prints as "W".
        override fun toString(): String {
            return label
        }

    }

}
