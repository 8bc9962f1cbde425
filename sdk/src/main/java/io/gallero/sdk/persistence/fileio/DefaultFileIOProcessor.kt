/*
 * Persists images and bytes as plain files without encryption, through the same FileIOProcessor
 * interface as the encrypted processor. Writes delete any existing destination first. Reads throw
 * SourceFileDoesNotExistException when the source is missing. Copy, copyRaw and move all reduce to
 * a byte-for-byte File.copyTo.
 */
package io.gallero.sdk.persistence.fileio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Default [FileIOProcessor]: plain [FileInputStream] / [FileOutputStream], no encryption.
 *
 * @param context Android [Context].
 */
class DefaultFileIOProcessor(val context: Context) : FileIOProcessor {

    override var useEncryption: Boolean = false
        private set

    private val logger: Logger = LoggerProvider.getLogger()

    override fun writeImage(bitmap: Bitmap, compressFormat: Bitmap.CompressFormat, quality: Int, destination: File) {
        if (destination.exists()) destination.delete()

        FileOutputStream(destination).use {
            // compress returns false when it cannot encode, and that is reported as an
            // IOException.
            if (!bitmap.compress(compressFormat, quality, it)) {
                throw java.io.IOException("Could not write image to " + destination.path)
            }
        }
    }

    override fun writeImage(image: ImageRef, encodeImageOptions: EncodeImageOptions, destination: File) {
        if (destination.exists()) destination.delete()

        // Encoded with the caller's format and quality, and written as plain bytes like every file here.
        write(image.encodeImage(encodeImageOptions).getOrThrow(), destination)
    }

    override fun readImage(source: File, options: BitmapFactory.Options?): Bitmap? {
        return readImage(Uri.fromFile(source), options)
    }

    override fun readImage(sourceUri: Uri, options: BitmapFactory.Options?): Bitmap? {
        if (!File(sourceUri.path!!).exists())
            throw SourceFileDoesNotExistException()
        // Only the file Uri's path is used; decodeFile returns null when the data cannot be
        // decoded.
        return BitmapFactory.decodeFile(sourceUri.path, options)
    }

    override fun read(source: File): ByteArray? {
        if (source.exists()) {
            return source.readBytes()
        }
        throw SourceFileDoesNotExistException()
    }

    override fun write(byteArray: ByteArray, destination: File) {
        if (destination.exists()) destination.delete()
        destination.writeBytes(byteArray)
    }

    override fun copyRaw(source: File, destination: File) {
        if (source.exists()) {
            // Passing true lets an existing destination be overwritten.
            source.copyTo(destination, true)
        } else {
            throw SourceFileDoesNotExistException()
        }
    }

    override fun copy(source: File, destination: File) {
        // Nothing is processed on either side here, so copy is the same as copyRaw.
        copyRaw(source, destination)
    }

    override fun move(source: File, destination: File) {
        // The source is deleted only after copy returns; a missing source throws before anything
        // is deleted.
        copy(source, destination)
        source.delete()
    }

    override fun openFileOutputStream(destinationFile: File): OutputStream {
        // FileOutputStream truncates an existing file, and no cipher wraps it, in line with
        // useEncryption being false.
        return FileOutputStream(destinationFile)
    }

    override fun openFileInputStream(sourceFile: File): InputStream {
        return FileInputStream(sourceFile)
    }
}
