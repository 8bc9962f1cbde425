/*
 * Returns true only when permission is enabled, no dialog is set (None) and the camera is not
 * hovered.
 */
package io.gallero.sdk.ui_v2.barcode.common

internal class ScanProcessingEnabledLambda() :
    suspend (Boolean, Boolean, FindAndPickUseCaseViewModel.FindAndPickDialog) -> Boolean {

    override suspend fun invoke(
        permissionEnabled: Boolean,
        cameraHovered: Boolean,
        showErrorDialog: FindAndPickUseCaseViewModel.FindAndPickDialog
    ): Boolean =
        permissionEnabled && showErrorDialog == FindAndPickUseCaseViewModel.None && !cameraHovered
}
