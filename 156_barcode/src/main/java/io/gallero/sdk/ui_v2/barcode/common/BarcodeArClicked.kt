/*
 * Wraps one BarcodeItem in a UiAction object.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * A plain class, not a data class, so instances compare by identity.
 */
class BarcodeArClicked(val barcodeItem: BarcodeItem) : UiAction
