/*
 * Declares how callers open output and input streams for files. Either method may throw IO or
 * security exceptions, or return null instead of a stream.
 */
package io.gallero.sdk.persistence.fileio

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException

interface CoreStreamProvider {
    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileOutputStream(destinationFile: File): OutputStream?

    @Throws(IOException::class, GeneralSecurityException::class)
    fun openFileInputStream(sourceFile: File): InputStream?
}
