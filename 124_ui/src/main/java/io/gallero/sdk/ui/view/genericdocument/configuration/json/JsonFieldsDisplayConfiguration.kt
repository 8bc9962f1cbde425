package io.gallero.sdk.ui.view.genericdocument.configuration.json

/**
 * The display name and the display state configuration object for a field (the one returned by the Generic Document Recognizer).
 *
 * @property normalizedFieldName The english normalized name of the returned document field
 * @property defaultDisplayText The default display text for this field.
 * @property defaultDisplayState The default [JsonFieldDisplayState] for this field
 */
data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String,
    var defaultDisplayText: String,
    var defaultDisplayState: JsonFieldDisplayState
)
