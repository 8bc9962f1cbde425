/*
 * Defines the closed set of actions that change the barcode list, each naming its target by a
 * BarcodeItem, an ExpectedBarcode or a uuid string; only the timestamp, image and counter variants
 * also implement UiAction, and a when over BarcodeAction can list every subclass without an else
 * branch.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.graphics.Bitmap
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.ExpectedBarcode
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * Sealed class defining all the possible actions to render the barcode ui.
 */
sealed class BarcodeAction {
    /**
     * Unlike most variants, this one carries the whole BarcodeItem plus a count and a timestamp
     * flag instead of a uuid.
     */
    class AddBarcode(
        val barcodeItem: BarcodeItem,
        val count: Int,
        val withTimeStamp: Boolean
    ) : BarcodeAction()

    class MapBarcode(val barcodeItem: BarcodeItem) : BarcodeAction()
    class RegisterExpectedBarcode(val barcodeItem: ExpectedBarcode) : BarcodeAction()
    class DeleteBarcode(val uuid: String) : BarcodeAction()
    class UpdateTimestamp(val uuid: String) : BarcodeAction(), UiAction
    class UpdateImage(val uuid: String, val image: Bitmap) : BarcodeAction(), UiAction
    class CounterUp(val uuid: String) : BarcodeAction(), UiAction
    class SetCount(val uuid: String, val count: Int) : BarcodeAction(), UiAction
    class CounterDown(val uuid: String) : BarcodeAction(), UiAction
    /**
     * Only MappingSucceeded carries payload data.
     */
    class MappingStarted(val uuid: String) : BarcodeAction()
    class MappingSucceeded(val uuid: String, val data: BarcodeMappedData) : BarcodeAction()
    class MappingFailed(val uuid: String) : BarcodeAction()
    class RetryMapping(val uuid: String, val barcodeItem: BarcodeItem) : BarcodeAction()
    /**
     * A singleton, since clearing takes no parameters.
     */
    object ClearAll : BarcodeAction()
}
