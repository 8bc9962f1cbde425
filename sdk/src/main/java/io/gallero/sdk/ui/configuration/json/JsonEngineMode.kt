package io.gallero.sdk.ui.configuration.json

/** The barcode engine modes as the JSON configuration names them. */
enum class JsonEngineMode {
    LEGACY,
    NEXT_GEN
}
