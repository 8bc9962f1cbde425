package io.gallero.sdk.ui.view.base

/** A screen that closes with result 502 when the SDK was not initialized. */
interface Initializable {
    fun cancelWithNotInitialized()
}
