/*
 * Lists the JSON-side text filter strategies, each mapped one to one by `toSdk`.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

enum class TextFilterStrategy {
    Document,
    LcdDotMatrixDisplay
}
