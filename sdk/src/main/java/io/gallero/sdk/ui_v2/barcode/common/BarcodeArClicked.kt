package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * Represents a UiAction to be triggered when an AR segment is clicked
 * @param barcodeItem is the object that has been detected during barcode scanning
 */
internal class BarcodeArClicked(val barcodeItem: BarcodeItem) : UiAction
