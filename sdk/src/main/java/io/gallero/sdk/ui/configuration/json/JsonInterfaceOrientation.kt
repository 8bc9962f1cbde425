/*
 * Defines three interface orientation values: ALL, PORTRAIT and LANDSCAPE.
 */
package io.gallero.sdk.ui.configuration.json

enum class JsonInterfaceOrientation {
    ALL,
    PORTRAIT,
    LANDSCAPE,
}
