/*
 * Immutable camera UI settings, compared and copied by value as a data class.
 */
package io.gallero.sdk.ui.camera

data class CameraUiSettings(
    val useCameraX: Boolean
)
