/*
 * Reports a user cancel by passing CanceledByUser to the close callback given at construction.
 */
package io.gallero.sdk.ui_v2.check.screen

import io.gallero.sdk.ui_v2.common.activity.CanceledByUser
import io.gallero.sdk.ui_v2.common.activity.CloseReason

internal class CheckScannerCancelAction(
    private val onCheckScannerClosed: (CloseReason) -> Unit
) {
    operator fun invoke() {
        onCheckScannerClosed(CanceledByUser)
    }
}
