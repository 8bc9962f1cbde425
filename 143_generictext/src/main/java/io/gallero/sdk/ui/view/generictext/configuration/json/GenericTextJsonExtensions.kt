/*
 * Converts the JSON-side text filter strategy into the SDK enum.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.generictext.TextFilterStrategy as SdkTextFilterStrategy

fun TextFilterStrategy.toSdk(): SdkTextFilterStrategy {
    // The `when` has no else branch, so adding a case to either enum won't compile until it is
    // mapped here.
    return when (this) {
        TextFilterStrategy.Document -> SdkTextFilterStrategy.Document
        TextFilterStrategy.LcdDotMatrixDisplay -> SdkTextFilterStrategy.LcdDotMatrixDisplay
    }
}
