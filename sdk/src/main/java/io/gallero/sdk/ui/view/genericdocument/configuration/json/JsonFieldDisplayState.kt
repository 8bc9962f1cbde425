/*
 * Field display states: hidden, shown only when non-empty, or always shown.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

enum class JsonFieldDisplayState {

    HIDDEN,
 
    VISIBLE_IF_NOT_EMPTY,

    ALWAYS_VISIBLE
}
