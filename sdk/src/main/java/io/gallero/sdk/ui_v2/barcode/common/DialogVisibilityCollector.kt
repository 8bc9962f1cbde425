/*
 * Flow collector that maps each dialog state to a Boolean downstream: true for any dialog value
 * other than None, false for None.
 */
package io.gallero.sdk.ui_v2.barcode.common

import kotlinx.coroutines.flow.FlowCollector

class DialogVisibilityCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<FindAndPickUseCaseViewModel.FindAndPickDialog> {

    override suspend fun emit(value: FindAndPickUseCaseViewModel.FindAndPickDialog) {
        downstream.emit(value != FindAndPickUseCaseViewModel.None)
    }
}
