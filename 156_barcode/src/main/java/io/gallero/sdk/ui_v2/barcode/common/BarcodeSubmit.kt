/*
 * Declares one shared, stateless UiAction instance that carries no data.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

object BarcodeSubmit : UiAction
