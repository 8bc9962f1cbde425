package io.gallero.sdk.ui.configuration.json

/** What the selection overlay shows of a barcode, as the JSON configuration names it. */
enum class JsonBarcodeOverlayTextFormat {
    NONE,
    CODE,
    CODE_AND_TYPE
}
