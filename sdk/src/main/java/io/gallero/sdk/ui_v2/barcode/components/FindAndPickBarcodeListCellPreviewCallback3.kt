package io.gallero.sdk.ui_v2.barcode.components

// No-op callbacks used by the barcode list cell preview
private val FindAndPickBarcodeListCellPreviewCallback3 = { _: String -> }
