package io.gallero.sdk.ui.view.base

/** A screen that closes with result 501 when a licence check refuses. */
interface Licensable {
    fun cancelWithInvalidLicense()
}
