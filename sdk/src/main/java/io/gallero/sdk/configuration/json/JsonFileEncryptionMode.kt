package io.gallero.sdk.configuration.json

/**
 * Written from its caller (024's `GalleroSdkConfiguration`): the file encryption mode that the SDK's JSON configuration
 * names, mapped to `AESEncryptedFileIOProcessor.AESEncrypterMode` by `toSdk()`.
 */
enum class JsonFileEncryptionMode { AES128, AES256 }
