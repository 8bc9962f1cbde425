/*
 * Declares a singleton UiAction with no data, so every dispatch shares one instance.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

internal object BarcodeCancelCounter : UiAction
