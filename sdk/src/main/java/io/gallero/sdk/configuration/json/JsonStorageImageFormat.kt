package io.gallero.sdk.configuration.json

/**
 * Written from its callers (024's `GalleroSdkConfiguration`, 182's bridge setup): the page image format that the SDK's
 * JSON configuration names, mapped to `CameraImageFormat` by `toSdk()`.
 */
enum class JsonStorageImageFormat { JPG, PNG }
