/*
 * Carries one immutable boolean camera setting, compared and copied by value as a data class.
 */
package io.gallero.sdk.ui.camera

internal data class CameraUiSettings(
    val useCameraX: Boolean,
)
