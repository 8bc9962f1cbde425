/*
 * Map keys for document results; processedImageUri is written as documentImageFileUri.
 */
package io.gallero.sdk.sdk_native_wrapper.converters

internal object DocumentKeys {
    const val sdkDetectionResult = "detectionResult"
    const val polygon = "polygon"
    const val processedImageUri = "documentImageFileUri"
}
