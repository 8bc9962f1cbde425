package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * Represents a UiAction to be triggered when the user cancels an error dialog
 */
internal object BarcodeCancelError : UiAction
