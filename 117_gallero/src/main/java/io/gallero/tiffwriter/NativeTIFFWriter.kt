/*
 * Writes Android bitmaps, or images named by file paths, into TIFF output through native
 * functions, either to a target file with a Boolean result or to a nullable byte array. Each
 * public method passes a lambda to runDisposing, which supplies the native handle that every
 * external writer takes as its first argument. ctor and dtor override SelfDisposable to create and
 * release that handle.
 */
package io.gallero.tiffwriter

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.tiffwriter.model.TIFFWriterParameters
import java.io.File

class NativeTIFFWriter : SelfDisposable() {
    override external fun ctor(): Long

    override external fun dtor(nativePtr: Long)

    private external fun writeTIFF(nativeClassPtr: Long, images: Array<Bitmap>, targetFilePath: String, tiffWriterParameters: TIFFWriterParameters): Boolean

    private external fun writeTIFFToBuffer(nativeClassPtr: Long, images: Array<Bitmap>, tiffWriterParameters: TIFFWriterParameters): ByteArray?

    private external fun writeTIFFFromFilePaths(nativeClassPtr: Long, sourceFilePaths: Array<String>, targetFilePath: String, tiffWriterParameters: TIFFWriterParameters): Boolean

    private external fun writeTIFFFromFilePathsToBuffer(nativeClassPtr: Long, sourceFilePaths: Array<String>, tiffWriterParameters: TIFFWriterParameters): ByteArray?

    fun writeTIFFFromImages(images: Array<Bitmap>, targetFile: File, parameters: TIFFWriterParameters): Boolean {
        return runDisposing { nativeClassPtr -> writeTIFF(nativeClassPtr, images, targetFile.path, parameters) }
    }

    /**
     * Buffer variant: the native writer returns the TIFF bytes directly, or null, instead of
     * writing to a path.
     */
    fun writeTIFFFromImages(images: Array<Bitmap>, parameters: TIFFWriterParameters): ByteArray? {
        return runDisposing { nativeClassPtr -> writeTIFFToBuffer(nativeClassPtr, images, parameters) }
    }

    fun writeTIFFFromFiles(sourceFiles: List<File>, targetFile: File, parameters: TIFFWriterParameters): Boolean {
        // Source paths are copied in list order into a String array because the native writer
        // takes paths, not File objects; an empty list gives an empty array.
        val sourceFilePaths = mutableListOf<String>()
        for (sf in sourceFiles) {
            sourceFilePaths.add(sf.path)
        }
        return runDisposing { nativeClassPtr -> writeTIFFFromFilePaths(nativeClassPtr, sourceFilePaths.toTypedArray(), targetFile.path, parameters) }
    }

    fun writeTIFFFromFiles(sourceFiles: List<File>, parameters: TIFFWriterParameters): ByteArray? {
        val sourceFilePaths = mutableListOf<String>()
        for (sf in sourceFiles) {
            sourceFilePaths.add(sf.path)
        }
        return runDisposing { nativeClassPtr -> writeTIFFFromFilePathsToBuffer(nativeClassPtr, sourceFilePaths.toTypedArray(), parameters) }
    }
}
