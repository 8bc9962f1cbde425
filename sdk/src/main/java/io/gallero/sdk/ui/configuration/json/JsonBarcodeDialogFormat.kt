package io.gallero.sdk.ui.configuration.json

/** What the confirmation dialog shows of a barcode, as the JSON configuration names it. */
enum class JsonBarcodeDialogFormat {
    CODE,
    TYPE_AND_CODE
}
