package io.gallero.sdk.persistence.fileio

/**
 * The app's source of AES keys for [AesGcmEncryptedFileIoProcessor]: one key per file path, of the
 * mode's key size.
 */
fun interface AesGcmKeyProvider {
    fun getAesKeyForContext(context: String, mode: AesGcmEncryptedFileIoProcessor.AESGCMEncrypterMode): ByteArray
}
