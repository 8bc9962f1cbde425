/*
 * Holds a file-private lambda that takes one String and ignores it.
 */
package io.gallero.sdk.ui_v2.barcode.components

private val FindAndPickBarcodeListCellPreviewCallback4 = { _: String -> }
