/*
 * Lists three photo capture priorities, speed, balanced and quality, as enum constants.
 */
package io.gallero.sdk.ui.view.camera.configuration.json

enum class JsonCapturePhotoQualityPrioritization {
    CapturePhotoQualityPrioritizationSpeed,
    CapturePhotoQualityPrioritizationBalanced,
    CapturePhotoQualityPrioritizationQuality;

}
