/*
 * Defines every operation on the barcode list as a closed set of action types; most address one
 * entry by its uuid string. Only the timestamp, counter and set-count actions also implement
 * UiAction, so only they fit where a UiAction is expected.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

sealed class BarcodeAction {

    class RegisterExpectedBarcode(val barcodeItem: ExpectedBarcode) : BarcodeAction()

    /**
     * count carries the quantity to record with the item, and withTimeStamp says whether to stamp
     * it.
     */
    class AddBarcode(val barcodeItem: BarcodeItem, val count: Int, val withTimeStamp: Boolean) : BarcodeAction()

    class DeleteBarcode(val uuid: String) : BarcodeAction()

    class UpdateTimestamp(val uuid: String) : BarcodeAction(), UiAction

    class CounterUp(val uuid: String) : BarcodeAction(), UiAction

    class SetCount(val uuid: String, val count: Int) : BarcodeAction(), UiAction

    class CounterDown(val uuid: String) : BarcodeAction(), UiAction

    class UpdateFormattedData(val uuid: String, val data: BarcodeFormattedData) : BarcodeAction()

    object ClearAll : BarcodeAction()
}
