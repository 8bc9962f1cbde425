package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** Minimal byte-stream I/O API implemented by [FileIOProcessor]. */
interface BaseFileIOProcessor : CoreStreamProvider {
    /** Whether this processor encrypts the files it writes. */
    val useEncryption: Boolean

    /** Writes the entire [byteArray] to [destination], replacing any existing file if needed. */
    fun write(byteArray: ByteArray, destination: File)

    /** Reads the whole file at [source] into a byte array (decrypting if encrypted). */
    fun read(source: File): ByteArray?

    /** Writes the content read from [source] to [destination] without processing it for output. */
    fun copyRaw(source: File, destination: File)

    /** Copies [source] to [destination] with the same read/write processing rules as the active implementation. */
    fun copy(source: File, destination: File)

    /** [copy] then delete [source]. */
    fun move(source: File, destination: File)

    /**
     * Returns a stream for writing to [destinationFile]; encrypts during write if [useEncryption] is true.
     * When encryption is enabled, close the returned stream before reading [destinationFile].
     */
    override fun openFileOutputStream(destinationFile: File): OutputStream?

    /**
     * Returns a stream for reading [sourceFile]; decrypts during read if [useEncryption] is true.
     */
    override fun openFileInputStream(sourceFile: File): InputStream?
}
