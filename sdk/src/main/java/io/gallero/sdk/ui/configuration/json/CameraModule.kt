/*
 * Offers two camera choices, FRONT and BACK, as enum constants.
 */
package io.gallero.sdk.ui.configuration.json

enum class CameraModule {
    FRONT,
    BACK
}
