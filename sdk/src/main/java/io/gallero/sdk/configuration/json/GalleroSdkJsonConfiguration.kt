/*
 * Holds the parsed JSON configuration as mutable nullable properties, where null means the key was
 * absent and fromJson skips it. fromJson never reads version or screen.
 */
package io.gallero.sdk.configuration.json

data class GalleroSdkJsonConfiguration(
    var version: String?,
    var screen: String?,
    var loggingEnabled: Boolean?,
    var enableNativeLogging: Boolean?,
    var licenseKey: String?,
    var storageImageQuality: Int?,
    var storageImageFormat: JsonStorageImageFormat?,
    var storageBaseDirectory: String?,
    var documentDetectorMode: JsonDocumentDetectorMode?,
    var fileEncryptionMode: JsonFileEncryptionMode?,
    var fileEncryptionPassword: String?,
    var useCameraX: Boolean?,
    var allowGpuAcceleration: Boolean?,
    var allowXnnpackAcceleration: Boolean?
)
