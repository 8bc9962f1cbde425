/*
 * Wraps one BarcodeItem in a UiAction so it can be sent wherever UiAction is accepted.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

class BarcodeArClicked(
    val barcodeItem: BarcodeItem,
): UiAction
