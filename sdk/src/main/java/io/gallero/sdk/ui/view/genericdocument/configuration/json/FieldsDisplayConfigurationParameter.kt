/*
 * Lists the three parameter names of a fields display configuration.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

internal enum class FieldsDisplayConfigurationParameter {
    NormalizedFieldName,
    DefaultDisplayText,
    DefaultDisplayState
}
