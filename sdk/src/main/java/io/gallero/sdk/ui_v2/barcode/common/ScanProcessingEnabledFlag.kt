/*
 * Reduces four screen states to one Boolean saying whether scan processing may go ahead.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData

class ScanProcessingEnabledFlag : suspend (
    Boolean, Boolean, ManualEditDialogData?, Boolean
) -> Boolean {

    override suspend fun invoke(
        permissionEnabled: Boolean,
        cameraHovered: Boolean,
        countEditDialog: ManualEditDialogData?,
        showErrorDialog: Boolean
    ): Boolean {
        // Example: permission on, no hover, no edit data and no error dialog gives true; any one
        // of those blocking gives false.
        return permissionEnabled && !showErrorDialog && !cameraHovered && countEditDialog == null
    }
}
