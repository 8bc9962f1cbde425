package io.gallero.sdk.ui.configuration.json

/** [io.gallero.sdk.ui.view.barcode.configuration.BarcodeImageGenerationType] as the JSON configuration names it. */
enum class JsonBarcodeImageGenerationType {
    NONE,
    VIDEO_FRAME,
    CAPTURED_IMAGE
}
