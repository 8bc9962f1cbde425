/*
 * Keeps a private String-accepting lambda whose body does nothing at all.
 */
package io.gallero.sdk.ui_v2.barcode.components

private val FindAndPickBarcodeListCellPreviewCallback6 = { _: String -> }
