/*
 * Names three orientation choices: ALL, PORTRAIT and LANDSCAPE, as constants.
 */
package io.gallero.sdk.ui.configuration.json

enum class InterfaceOrientation {
    ALL,
    PORTRAIT,
    LANDSCAPE
}
