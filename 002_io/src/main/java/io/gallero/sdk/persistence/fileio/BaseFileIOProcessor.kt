/*
 * Declares the byte-level file operations a processor offers: whole-file read and write, copyRaw,
 * and opened streams. The useEncryption flag tells callers whether the processor encrypts.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException

interface BaseFileIOProcessor {
    val useEncryption: Boolean
    @Throws(IOException::class)
    fun write(byteArray: ByteArray, destination: File)
    @Throws(IOException::class)
    fun read(source: File): ByteArray?
    @Throws(IOException::class)
    fun copyRaw(source: File, destination: File)
    /**
     * Only the stream openers also declare GeneralSecurityException.
     */
    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileOutputStream(destinationFile: File): OutputStream?
    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileInputStream(sourceFile: File): InputStream?
}
