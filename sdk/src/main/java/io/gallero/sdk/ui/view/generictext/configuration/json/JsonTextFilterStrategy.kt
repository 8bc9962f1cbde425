package io.gallero.sdk.ui.view.generictext.configuration.json

/** A text data step's text filter, as the JSON configuration names it (mapped by `toSdk`). */
enum class JsonTextFilterStrategy {
    Document,
    LcdDotMatrixDisplay
}
