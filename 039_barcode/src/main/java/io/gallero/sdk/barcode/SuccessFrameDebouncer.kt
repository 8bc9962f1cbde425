/*
 * Suppresses work for interval milliseconds after activate; shouldSkip reports whether that window
 * is still open, and reset closes it.
 */
package io.gallero.sdk.barcode

class SuccessFrameDebouncer(var interval: Long = 0L) {

    private var deadline = 0L

    fun activate() {
        deadline = System.currentTimeMillis() + interval
    }

    fun shouldSkip(): Boolean = System.currentTimeMillis() < deadline

    fun reset() {
        deadline = 0L
    }
}
