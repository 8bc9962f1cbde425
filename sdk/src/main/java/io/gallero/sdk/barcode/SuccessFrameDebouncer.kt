/*
 * Time-window gate: after activate, shouldSkip is true until interval milliseconds pass; reset
 * ends the window at once.
 */
package io.gallero.sdk.barcode

internal class SuccessFrameDebouncer constructor(
    var interval: Long = 0
) {

    private var skipTill: Long = 0

    fun activate() {
        skipTill = System.currentTimeMillis() + interval
    }

    fun shouldSkip(): Boolean =
        System.currentTimeMillis() < skipTill

    fun reset() {
        skipTill = 0
    }
}
