/*
 * Adapts a downstream Boolean collector so it can receive nullable ManualEditDialogData, reporting
 * only whether a dialog is present.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData

import kotlinx.coroutines.flow.FlowCollector

class ManualEditDialogPresenceCollector<T>(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<ManualEditDialogData?> {
    override suspend fun emit(value: ManualEditDialogData?) {
        // Any non-null data emits true, whatever it holds; null emits false.
        downstream.emit(value != null)
    }
}
