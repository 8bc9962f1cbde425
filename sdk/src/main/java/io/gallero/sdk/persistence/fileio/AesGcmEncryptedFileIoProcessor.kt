/*
 * Persists bytes and images encrypted with AES-GCM, taking each file's key from its absolute path
 * and, by default, binding its file name as additional authenticated data. Every read and write
 * goes through openFileOutputStream or openFileInputStream, which fetch the key from the provider,
 * check its length against mode, and wrap a plain file stream. Byte and bitmap writes end in
 * write, while reads decrypt whole files or decode bitmaps straight from the decrypting stream. A
 * NoSuchAlgorithmException is logged, and the read methods then return null instead of throwing.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.cryptio.AesGcmDecryptingInputStream
import io.gallero.cryptio.AesGcmEncryptingOutputStream
import io.gallero.sdk.exceptions.crypto.EncryptionArgumentsException
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.EncryptionMode
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchAlgorithmException

/**
 * [FileIOProcessor] that wraps plain streams with AES-GCM ([AesGcmEncryptingOutputStream] /
 * [AesGcmDecryptingInputStream]) to encrypt bitmap and byte persistence.
 *
 * [openFileOutputStream] and [openFileInputStream] create the encrypting and decrypting streams.
 */

class AesGcmEncryptedFileIoProcessor(
    private val protocol: AesGcmKeyProvider,
    private val mode: AESGCMEncrypterMode = AESGCMEncrypterMode.AES128,
    private val generateAadFromContext: Boolean = true) : FileIOProcessor {

    override val useEncryption: Boolean = true

    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        if (destination.exists()) destination.delete()

        // The bitmap is compressed into memory first, so write can encrypt the complete encoded
        // bytes through one stream after the old file is removed.
        ByteArrayOutputStream().use { out ->
            bitmap.compress(compressFormat, quality, out)
            val byteArray = out.toByteArray()
            write(byteArray, destination)
        }
    }

    override fun writeImage(image: ImageRef, encodeImageOptions: EncodeImageOptions, destination: File) {
        if (destination.exists()) destination.delete()

        // Encoding and saving are left to the image itself, with the caller's quality and optimize
        // flag and EncryptionMode.AUTO.
        image.saveImage(destination.absolutePath, SaveImageOptions(
            quality = encodeImageOptions.quality, optimize = encodeImageOptions.optimize, encryptionMode = EncryptionMode.AUTO))
    }

    override fun readImage(encryptedSource: File, options: BitmapFactory.Options?): Bitmap? {
        return readImage(Uri.fromFile(encryptedSource), options)
    }

    override fun readImage(encryptedSourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // Only the Uri's path is used, so it must be a file Uri; a missing file throws
        // SourceFileDoesNotExistException before any key is fetched.
        if (!File(encryptedSourceUri.path!!).exists())
            throw SourceFileDoesNotExistException()
        try {
            openFileInputStream(File(encryptedSourceUri.path!!)).use {
                // Decoding reads through the decrypting stream, so the key and AAD come from this
                // file's own path and name; decodeStream returns null when it cannot decode.
                return BitmapFactory.decodeStream(it, null, options)
            }
        } catch (e: NoSuchAlgorithmException) {
            // Only NoSuchAlgorithmException becomes a null result; other failures propagate to the
            // caller.
            LoggerProvider.getLogger().logException(e)
            return null
        }
    }

    override fun read(encryptedSource: File): ByteArray? {
        if (!encryptedSource.exists())
            throw SourceFileDoesNotExistException()
        try {
            openFileInputStream(encryptedSource).use {
                return it.readBytes()
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            return null
        }
    }

    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) destination.delete()

        try {
            openFileOutputStream(destination).use { stream ->
                stream.write(byteArray)
                stream.flush()
            }
        } catch (e: NoSuchAlgorithmException) {
            // A missing algorithm is logged here and not rethrown.
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists())
            throw IOException("Source file does not exist")
        try {
            // Decrypts the source and writes the plaintext to destination, so the result is not
            // encrypted.
            openFileInputStream(encryptedSource).copyToFileAndClose(destination)
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun copy(source: File, destination: File) {
        if (!source.exists())
            throw IOException("Source file does not exist")
        try {
            // The content is decrypted with the source's key and AAD and re-encrypted with those
            // derived from destination. Both depend on path and name, so ciphertext copied
            // unchanged would not open under the destination's key.
            openFileInputStream(source).use { input ->
                openFileOutputStream(destination).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun move(source: File, destination: File) {
        copy(source, destination)
        source.delete()
    }

    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val os = FileOutputStream(destinationFile)
        // The provider's array is copied with copyOf. AES128 needs exactly 16 bytes and AES256
        // needs 32; any other length throws EncryptionArgumentsException before a cipher stream is
        // built.
        var key = protocol.getAesKeyForContext(destinationFile.absolutePath, mode).copyOf()
        if (key.count() != mode.keySize)
            throw EncryptionArgumentsException("AESEncryptedImageFileIOProcessor: initialization vector length must be ${mode.keySize}")
        // With generateAadFromContext set, the file name (not the full path) becomes the AAD, so
        // the same bytes under another name fail authentication; otherwise null AAD is passed.
        val aad = if (generateAadFromContext) destinationFile.name.toByteArray() else null
        // getOrThrow rethrows any failure the factory returned.
        return AesGcmEncryptingOutputStream.createAesGcmEncryptingOutputStream(os, key, aad).getOrThrow()
    }

    override fun openFileInputStream(sourceFile: File): InputStream {
        val `is` = FileInputStream(sourceFile)
        var key = protocol.getAesKeyForContext(sourceFile.absolutePath, mode).copyOf()
        if (key.count() != mode.keySize)
            throw EncryptionArgumentsException("AESEncryptedImageFileIOProcessor: initialization vector length must be ${mode.keySize}")
        val aad = if (generateAadFromContext) sourceFile.name.toByteArray() else null
        // Must use the same key lookup and AAD choice as openFileOutputStream, or GCM
        // authentication of the file fails.
        return AesGcmDecryptingInputStream.createAesGcmDecryptingInputStream(`is`, key, aad).getOrThrow()
    }

    companion object {
        /**
         * Key lengths in bytes, one for each AESGCMEncrypterMode.
         */
        const val kCCKeySizeAES128: Int = 16
        const val kCCKeySizeAES256: Int = 32
    }

    enum class AESGCMEncrypterMode(val keySize: Int) {
        AES128(kCCKeySizeAES128), AES256(kCCKeySizeAES256)
    }
}
