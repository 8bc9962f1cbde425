/*
 * Exception handler for image import that discards every exception it receives.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal object ImportErrorIgnorer : (Exception) -> Unit {

    override fun invoke(it: Exception) = Unit
}
