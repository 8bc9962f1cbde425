/*
 * Callback object that reports a denied permission to the view model.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

internal class OnPermissionDenyAction(
    private val viewModel: DocumentCameraViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.onPermissionDeny()
    }
}
