/*
 * Flow collector that forwards, for each emitted value, whether it is a non-null
 * ManualEditDialogData.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData

import kotlinx.coroutines.flow.FlowCollector

class SpecialMapFlowCollector<T>(private val downstream: FlowCollector<Boolean>): FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Null becomes false and any dialog data becomes true.
        downstream.emit((value as ManualEditDialogData?) != null)
    }
}
