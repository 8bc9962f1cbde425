package io.gallero.sdk.ui.view.base

/** A screen that can be closed with RESULT_CANCELED. */
interface Cancelable {
    fun cancel()
}
