/*
 * Defines a sealed set of barcode actions, so a `when` over BarcodeAction can cover every variant.
 * Variants that target an existing entry carry its uuid, while AddBarcode and MapBarcode carry a
 * whole BarcodeItem. Only UpdateTimestamp, UpdateImage, CounterUp, SetCount and CounterDown also
 * implement UiAction, so only these five can be passed where a UiAction is expected.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

sealed class BarcodeAction {
    class AddBarcode(
        val barcodeItem: BarcodeItem,
        val count: Int,
        val withTimeStamp: Boolean,
    ) : BarcodeAction()

    class MapBarcode(
        val barcodeItem: BarcodeItem,
    ) : BarcodeAction()

    class RegisterExpectedBarcode(
        val barcodeItem: ExpectedBarcode,
    ) : BarcodeAction()

    class DeleteBarcode(
        val uuid: String,
    ) : BarcodeAction()

    class UpdateTimestamp(
        val uuid: String,
    ) : BarcodeAction(), UiAction

    class UpdateImage(
        val uuid: String,
        val image: Bitmap
    ) : BarcodeAction(), UiAction

    class CounterUp(
        val uuid: String,
    ) : BarcodeAction(), UiAction

    class SetCount(
        val uuid: String,
        val count: Int,
    ) : BarcodeAction(), UiAction

    class CounterDown(
        val uuid: String,
    ) : BarcodeAction(), UiAction

    class UpdateFormattedData(
        val uuid: String,
        val data: BarcodeFormattedData,
    ) : BarcodeAction()


    /**
     * Carries no data, so one shared instance serves every use.
     */
    object ClearAll : BarcodeAction()
}
