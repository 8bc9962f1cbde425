/*
 * Declares another data-free singleton UiAction, visible only inside this module.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

internal object BarcodeClearAll : UiAction
