/*
 * Singleton UiAction with no data, compared by identity wherever it is handled.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object BarcodeRetryMapping: UiAction
