/*
 * Performs image and byte file I/O directly on the file system without encryption, so
 * useEncryption is always false. The write methods delete an existing destination first. Reads and
 * copies throw SourceFileDoesNotExistException when the source is absent. The stream openers
 * return plain file streams.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.io.FileUtils
import org.apache.commons.io.IOUtils

class DefaultFileIOProcessor(val context: Context) : FileIOProcessor{

    private val logger: Logger = LoggerProvider.getLogger()
    override val useEncryption: Boolean
        get() = false

    override fun writeImage(
        bitmap: Bitmap,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destination: File
    ) {
        // closeQuietly in finally closes the stream even if compress throws, and it swallows any
        // error from closing.
        if (destination.exists()) FileUtils.deleteQuietly(destination)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(destination)
            bitmap.compress(compressFormat, quality, fos)
        } finally {
            IOUtils.closeQuietly(fos)
        }
    }

    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        // Delegates to the Uri overload, since Uri.fromFile gives a file Uri whose path is this
        // file's path.
        return readImage(Uri.fromFile(source), options)
    }

    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        // Only the Uri's path is used and its scheme is ignored. decodeFile returns null when the
        // existing file cannot be decoded.
        val sourceFile = File(sourceUri.path)
        return if (sourceFile.exists()) {
            BitmapFactory.decodeFile(sourceUri.path, options)
        } else {
            throw SourceFileDoesNotExistException()
        }
    }

    override fun read(source: File): ByteArray? {
        return if (source.exists()) {
            FileUtils.readFileToByteArray(source)
        } else {
            throw SourceFileDoesNotExistException()
        }
    }

    override fun write(byteArray: ByteArray, destination: File) {
        // writeByteArrayToFile also creates missing parent directories.
        if (destination.exists()) FileUtils.deleteQuietly(destination)
        FileUtils.writeByteArrayToFile(destination, byteArray)
    }

    override fun copyRaw(source: File, destination: File) {
        if (source.exists()) {
            FileUtils.copyFile(source, destination)
        } else {
            throw SourceFileDoesNotExistException()
        }
    }

    /**
     * The caller owns the returned stream and must close it. FileOutputStream truncates an
     * existing file.
     */
    override fun openFileOutputStream(destinationFile: File): OutputStream {
        return FileOutputStream(destinationFile)
    }

    override fun openFileInputStream(sourceFile: File): InputStream {
        return FileInputStream(sourceFile)
    }
}
