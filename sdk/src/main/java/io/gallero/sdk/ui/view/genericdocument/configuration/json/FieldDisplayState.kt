/*
 * Three display states for a field; declaration order fixes each ordinal.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class FieldDisplayState {
    Hidden,
    VisibleIfNotEmpty,
    AlwaysVisible
}
