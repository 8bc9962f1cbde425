/*
 * Decides whether scanning should be processed. True only if permission is enabled, no error
 * dialog shows, the camera is not hovered and no edit dialog is open.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData

internal class ScanProcessingEnabledLambda() : suspend (Boolean, Boolean, ManualEditDialogData?, Boolean) -> Boolean {

  override suspend fun invoke(
    permissionEnabled: Boolean,
    cameraHovered: Boolean,
    countEditDialog: ManualEditDialogData?,
    showErrorDialog: Boolean
  ): Boolean
    = permissionEnabled && !showErrorDialog && !cameraHovered && countEditDialog == null
}
