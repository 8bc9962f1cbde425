/*
 * Pairs a normalized field name with default display text and state.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

data class FieldsDisplayConfiguration(
        var normalizedFieldName: String,
        var defaultDisplayText: String,
        var defaultDisplayState: FieldDisplayState
)
