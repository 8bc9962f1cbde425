/*
 * Declares a lambda, visible only here, that discards its String argument.
 */
package io.gallero.sdk.ui_v2.barcode.components

private val FindAndPickBarcodeListCellPreviewCallback5 = { _: String -> }
