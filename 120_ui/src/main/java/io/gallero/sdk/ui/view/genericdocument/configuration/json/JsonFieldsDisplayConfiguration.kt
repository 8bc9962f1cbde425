/*
 * Mutable settings for one field: its normalized name, default display text and default display
 * state.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

data class JsonFieldsDisplayConfiguration(
    var normalizedFieldName: String,
    var defaultDisplayText: String,
    var defaultDisplayState: JsonFieldDisplayState
)
