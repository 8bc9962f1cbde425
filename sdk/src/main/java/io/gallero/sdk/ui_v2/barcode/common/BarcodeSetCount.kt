/*
 * Defines a UiAction carrying a uuid string and an Int count; as a plain class, its instances
 * compare by reference.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

internal class BarcodeSetCount(
    val uuid: String,
    val count: Int,
) : UiAction
