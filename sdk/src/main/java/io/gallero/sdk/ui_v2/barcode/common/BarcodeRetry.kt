package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * Action for retrying scanning.
 */
object BarcodeRetry : UiAction
