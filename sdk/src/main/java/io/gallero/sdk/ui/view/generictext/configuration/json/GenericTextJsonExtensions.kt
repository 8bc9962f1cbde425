/*
 * Maps each JSON text filter strategy onto the SDK's TextFilterStrategy of the same name.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.generictext.TextFilterStrategy

/**
 * Used as an expression, this when must be exhaustive, so a new JSON case needs a mapping here to
 * compile.
 */
fun JsonTextFilterStrategy.toSdk() =
    when (this) {
        JsonTextFilterStrategy.Document -> TextFilterStrategy.Document
        JsonTextFilterStrategy.LcdDotMatrixDisplay -> TextFilterStrategy.LcdDotMatrixDisplay
    }
