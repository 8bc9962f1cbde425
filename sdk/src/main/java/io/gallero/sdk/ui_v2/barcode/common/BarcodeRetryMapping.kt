package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * Represents a UiAction to be triggered when the user clicks on the button for retrying the mapping of barcode data
 */
internal object BarcodeRetryMapping : UiAction
