/*
 * Lists the two photo capture prioritization choices, balanced or quality.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

enum class CapturePhotoQualityPrioritization {
    BALANCED, QUALITY
}
