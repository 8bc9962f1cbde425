/*
 * A no-op callback that does nothing and returns Unit.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal object CameraBottomBarHorizontalAction4 : () -> Unit {
    override fun invoke() = Unit
}
