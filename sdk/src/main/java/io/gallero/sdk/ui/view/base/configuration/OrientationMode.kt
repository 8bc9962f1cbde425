/*
 * The two screen orientations, portrait and landscape, that a screen can be set to.
 */
package io.gallero.sdk.ui.view.base.configuration

enum class OrientationMode {
    PORTRAIT,
    LANDSCAPE
}
