/*
 * Holds one text-scanning step's settings as a mutable data class, with its filter strategy still
 * in the JSON-side enum until `toSdk` converts it.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import io.gallero.sdk.ui.configuration.json.FinderAspectRatio

data class TextDataScannerStep(
    var guidanceText: String,
    var pattern: String,
    var shouldMatchSubstring: Boolean,
    var preferredZoom: Double,
    var aspectRatio: FinderAspectRatio,
    var unzoomedFinderHeight: Double,
    var allowedSymbols: String,
    var textFilterStrategy: TextFilterStrategy,
    var significantShakeDelay: Long
)
