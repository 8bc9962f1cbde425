/*
 * Encrypts and decrypts file contents and images with AES in CBC mode with PKCS5 padding, using a
 * key derived once from the password by PBKDF2 during construction. Every read path opens the file
 * through openFileInputStream, which wraps a FileInputStream in a decrypting CipherInputStream.
 * Every write path except the ImageRef overload goes through openFileOutputStream, which wraps a
 * FileOutputStream in an encrypting CipherOutputStream. Both streams build a fresh Cipher from the
 * shared key and the same initialization vector, so content can only be read back by an instance
 * built with the same password and key size. Only NoSuchAlgorithmException is caught and logged;
 * other I/O and crypto exceptions reach the caller.
 */
package io.gallero.sdk.persistence.fileio

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.BitmapFactory
import android.graphics.BitmapFactory.Options
import android.net.Uri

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

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Reads and writes encrypted ([useEncryption] --> true) images and readable content.
 *
 * AES encryption algorithm is used (AES/CBC/PKCS5Padding, 16 byte IV, 16/32 byte key determined by [AESEncrypterMode]).
 * Content can only be encrypted/decrypted with the same key.
 */
@Deprecated("This class is deprecated and will be removed in future versions. Use AesGcmEncryptedFileIoProcessor instead.")
class AESEncryptedFileIOProcessor(password: String, val encrypterMode: AESEncrypterMode = AESEncrypterMode.AES256) : FileIOProcessor {
    /**
     * The key sizes are in bytes, and getKey multiplies them by 8 because PBEKeySpec takes its key
     * length in bits.
     */
    companion object {
        const val kCCKeySizeAES128 = 16
        const val kCCKeySizeAES256 = 32
        const val DEFAULT_ENCRYPTION_ALGORITHM = "AES/CBC/PKCS5Padding"
        const val DEFAULT_KEY_GENERATION_ALGORITHM = "PBKDF2WithHmacSHA1"
        const val DEFAULT_KEY_ALGORITHM = "AES"
    }

    /**
     * Reported through FileIOProcessor and always true for this class.
     */
    override val useEncryption: Boolean = true

    private val initializationVectorBytes = "GalleroSDK rocks".toByteArray()
    private val saltBytes = "GalleroSDK rocks".toByteArray()
    /**
     * The PBKDF2 iteration count that getKey passes to PBEKeySpec.
     */
    private val iterationCount = 5000
    /**
     * Kotlin runs property initializers in declaration order, so the salt and iteration count
     * above are already set when getKey reads them; moving this line above them would make getKey
     * read fields that are not yet set. The key is null if the key algorithm is unavailable.
     */
    private val key = getKey(password)

    /**
     * Rejects any IV that is not 16 bytes, the AES block size that CBC mode needs.
     */
    init {
        if (getInitializationVector().size != 16) {
            throw EncryptionArgumentsException("AESEncryptedImageFileIOProcessor: initialization vector length must be 16.")
        }
    }

    private fun getKey(password: String): SecretKey? {
        return try {
            // For example, AES256 asks for 32 * 8 = 256 bits and AES128 for 16 * 8 = 128 bits,
            // derived from the password and salt over 5000 iterations.
            val pbeKeySpec = PBEKeySpec(password.toCharArray(), getSalt(), iterationCount, encrypterMode.keySize * 8)
            val keyFactory = SecretKeyFactory.getInstance(DEFAULT_KEY_GENERATION_ALGORITHM)
            val secretKey = keyFactory.generateSecret(pbeKeySpec).encoded
            // Wraps the derived raw bytes as an AES key so that Cipher.init accepts them.
            SecretKeySpec(secretKey, DEFAULT_KEY_ALGORITHM)
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
            null
        }
    }

    fun getInitializationVector(): ByteArray {
        // Returns a copy so that callers cannot change the IV that every stream shares.
        return initializationVectorBytes.copyOf()
    }

    fun getSalt(): ByteArray {
        // Returns a copy so that callers cannot change the salt that key derivation uses.
        return saltBytes.copyOf()
    }

    fun getIterationCount(): Int {
        return iterationCount
    }

    fun getKey(): SecretKey? {
        return key
    }

    /**
     * Writes the encoded [bitmap] to the destination file.
     */
    override fun writeImage(bitmap: Bitmap, compressFormat: CompressFormat, quality: Int, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        // Compresses the whole bitmap into memory first, then encrypts the resulting byte array
        // through write.
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            bitmap.compress(compressFormat, quality, byteArrayOutputStream)
            val byteArray = byteArrayOutputStream.toByteArray()
            write(byteArray, destination)
        }
    }

    override fun writeImage(image: ImageRef, encodeImageOptions: EncodeImageOptions, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        // Saving and encryption are handed to the ImageRef with EncryptionMode.AUTO, so this
        // class's key and streams are not used on this path.
        destination.absolutePath.let { absolutePath ->
            image.saveImage(absolutePath, SaveImageOptions(
                    quality = encodeImageOptions.quality,
                    optimize = encodeImageOptions.optimize,
                    encryptionMode = EncryptionMode.AUTO
            ))
        }
    }

    override fun readImage(encryptedSource: File, options: Options?) : Bitmap? {
        // Wraps the file as a file Uri so that both overloads share one implementation.
        return readImage(Uri.fromFile(encryptedSource), options)
    }

    override fun readImage(encryptedSourceUri: Uri, options: Options?): Bitmap? {
        // Only the Uri's path is used, so the Uri must point to a local file.
        if(!File(encryptedSourceUri.path).exists()) {
            throw SourceFileDoesNotExistException()
        }
        try {
            // The use block closes the decrypting stream. The result is whatever decodeStream
            // returns, which is null if the decrypted bytes do not decode; null is also returned
            // after a logged NoSuchAlgorithmException.
            openFileInputStream(File(encryptedSourceUri.path)).use {
                return BitmapFactory.decodeStream(it, null, options)
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
        return null
    }

    override fun read(encryptedSource: File): ByteArray? {
        if(!encryptedSource.exists()) {
            throw SourceFileDoesNotExistException()
        }
        try {
            // Decrypts the whole file into memory at once.
            openFileInputStream(encryptedSource).use { return it.readBytes() }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
        return null
    }

    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        try {
            openFileOutputStream(destination).use { outputStream ->
                outputStream.write(byteArray)
                // The final padded block is written when use closes the CipherOutputStream,
                // because flush alone does not finish the cipher.
                outputStream.flush()
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun copyRaw(encryptedSource: File, destination: File) {
        if(!encryptedSource.exists()) {
            throw IOException("Source file does not exist")
        }
        try {
            // Decrypts the source and passes the plaintext stream to copyToFileAndClose, so the
            // destination does not get this class's encryption.
            openFileInputStream(encryptedSource).copyToFileAndClose(destination)
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun copy(source: File, destination: File) {
        if(!source.exists()) {
            throw IOException("Source file does not exist")
        }
        try {
            // Decrypts the source and encrypts it again into the destination, and the nested use
            // blocks close both streams.
            openFileInputStream(source).use { input ->
                openFileOutputStream(destination).use { input.copyTo(it) }
            }
        } catch (e: NoSuchAlgorithmException) {
            LoggerProvider.getLogger().logException(e)
        }
    }

    override fun move(source: File, destination: File) {
        // If copy throws, execution stops here and the source is not deleted.
        copy(source, destination)
        source.delete()
    }

    override fun openFileOutputStream(destinationFile: File): OutputStream {
        val fileOutputStream = FileOutputStream(destinationFile)
        val ivParameterSpec = IvParameterSpec(getInitializationVector())
        // Each stream gets its own Cipher because a Cipher instance keeps the running state of one
        // stream.
        val cipher = Cipher.getInstance(DEFAULT_ENCRYPTION_ALGORITHM)
        cipher.init(Cipher.ENCRYPT_MODE, key, ivParameterSpec)
        return CipherOutputStream(fileOutputStream, cipher)
    }

    override fun openFileInputStream(sourceFile: File): InputStream {
        val fileInputStream = FileInputStream(sourceFile)
        val ivParameterSpec = IvParameterSpec(getInitializationVector())
        val cipher = Cipher.getInstance(DEFAULT_ENCRYPTION_ALGORITHM)
        // Uses the same IV and key as openFileOutputStream, which is what lets data written there
        // be read back here.
        cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec)
        return CipherInputStream(fileInputStream, cipher)
    }

    /**
     * keySize is given in bytes, and the constructor defaults to AES256.
     */
    enum class AESEncrypterMode(val keySize: Int) {
        AES128(kCCKeySizeAES128), AES256(kCCKeySizeAES256)
    }
}
