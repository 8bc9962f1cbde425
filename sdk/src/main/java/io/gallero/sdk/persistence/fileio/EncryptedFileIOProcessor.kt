/*
 * Reads and writes app files encrypted with AES-256 through Jetpack Security's EncryptedFile,
 * using one MasterKey built when the instance is created. Every read, write, copy and move passes
 * through openFileInputStream or openFileOutputStream. These build an EncryptedFile with the same
 * key and scheme, so any file this class writes can be decrypted by its readers. Write paths
 * delete an existing destination first, because EncryptedFile will not open output over a file
 * that already exists.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import io.gallero.common.Result
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider
import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.NoSuchAlgorithmException

/**
 * [FileIOProcessor] implementation performing read and write operations with encryption.
 */
class EncryptedFileIOProcessor(val context: Context) : FileIOProcessor {
    override val useEncryption: Boolean = true

    /**
     * Built once per instance and passed to every EncryptedFile below; the key material it wraps
     * is kept by the Android Keystore, not in this object.
     */
    private val mainKey: MasterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    @Synchronized
    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        // The file is removed here and again inside write, so a stale file never blocks
        // EncryptedFile's output stream.
        if (destination.exists()) {
            destination.delete()
        }
        ByteArrayOutputStream().use {
            // The bitmap is encoded fully into memory so write can encrypt the finished bytes in
            // one pass.
            bitmap.compress(compressFormat, quality, it)
            val byteArray = it.toByteArray()
            write(byteArray, destination)
        }
    }

    override fun writeImage(
        image: ImageRef,
        encodeImageOptions: EncodeImageOptions,
        destination: File
    ) {
        if (destination.exists()) {
            destination.delete()
        }
        val result = image.encodeImage(encodeImageOptions)
        // On any other result nothing is written, and the destination has already been deleted
        // above.
        if (result is Result.Success) {
            // Write errors are passed on to the caller.
            result.data.let { byteArray ->
                write(byteArray, destination)
            }
        }
    }

    @Synchronized
    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        val uri = Uri.fromFile(source)
        return readImage(uri, options)
    }

    @Synchronized
    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // The URI's path is used directly as a local file path.
        return if (File(sourceUri.path).exists()) {
            val imageFile = File(sourceUri.path)
            // BitmapFactory returns null rather than throwing when the decrypted bytes do not
            // decode as an image.
            openFileInputStream(imageFile).use { ins ->
                BitmapFactory.decodeStream(ins, null, options)
            }
        } else {
            throw SourceFileDoesNotExistException()
        }
    }

    @Synchronized
    override fun read(source: File): ByteArray? {
        if (source.exists()) {
            openFileInputStream(source).use {
                // The whole decrypted content is loaded into memory, so large files cost their
                // full size in heap.
                return it.readBytes()
            }
        } else {
            throw SourceFileDoesNotExistException()
        }
    }

    @Synchronized
    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) {
            destination.delete()
        }
        openFileOutputStream(destination).use {
            it.write(byteArray)
            it.flush()
        }
    }

    @Synchronized
    override fun copyRaw(encryptedSource: File, destination: File) {
        if (!encryptedSource.exists()) {
            throw SourceFileDoesNotExistException()
        }
        // The decrypted stream is handed to copyToFileAndClose, which writes it to destination.
        openFileInputStream(encryptedSource).copyToFileAndClose(destination)
    }

    override fun copy(source: File, destination: File) {
        if (!source.exists()) {
            throw IOException("Source file does not exist")
        }
        try {
            // The source is decrypted and immediately re-encrypted under the same key and scheme.
            openFileInputStream(source).use { inputStream ->
                openFileOutputStream(destination).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } catch (e: NoSuchAlgorithmException) {
            // A missing algorithm is logged and rethrown, so the caller does not see a normal return.
            LoggerProvider.logger.logException(e)
            throw e
        }
    }

    override fun move(source: File, destination: File) {
        // The source is deleted only after copy returns normally, so an exception leaves the
        // original in place.
        copy(source, destination)
        source.delete()
    }

    @Synchronized
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        // Writers and readers must use the same scheme. AES256_GCM_HKDF_4KB encrypts the stream in
        // 4 KB segments.
        return EncryptedFile
            .Builder(context, destinationFile, mainKey, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB)
            .build()
            .openFileOutput()
    }

    @Synchronized
    override fun openFileInputStream(sourceFile: File): InputStream {
        // The buffer wraps the decrypting stream, so callers such as readBytes or decodeStream
        // read in larger chunks.
        return BufferedInputStream(
            EncryptedFile
                .Builder(context, sourceFile, mainKey, EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB)
                .build()
                .openFileInput()
        )
    }
}
