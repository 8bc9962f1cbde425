package io.gallero.sdk.sdk_native_wrapper.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import io.gallero.sdk.sdk_native_wrapper.SBNWOperations
import io.gallero.sdk_wrapper.extensions.toValidUriOrNull
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

/**
 * The native wrapper's own files: the plug-in storage folder ("sbsdk-plugin-storage", beside the
 * wrapper's folder, which the wrapper's cleanup empties) and the images and documents written there.
 */
object SBNWStorageUtils {

    const val PLUGIN_STORAGE_DIR = "sbsdk-plugin-storage"

    /**
     * The folder that holds the plug-in storage folder; the app's files folder unless the setup
     * names another storage base.
     */
    internal var storageBaseDirectory: File? = null

    /**
     * The JPEG quality of images the wrapper stores outside the page storage settings.
     */
    var customStorageImageQuality: Int = 80

    @Throws(IOException::class)
    fun getPluginStorageBaseDirectory(context: Context): File {
        val dir = File(storageBaseDirectory ?: context.filesDir, PLUGIN_STORAGE_DIR)
        if (!dir.exists() && !dir.mkdirs()) {
            throw IOException("Cannot create the plug-in storage folder: $dir")
        }
        return dir
    }

    /**
     * A new file name with the given extension in the plug-in storage folder (not yet created).
     */
    @Throws(IOException::class)
    fun generateRandomPluginStorageFile(extension: String, context: Context): File =
        File(getPluginStorageBaseDirectory(context), "${UUID.randomUUID()}.$extension")

    @Throws(IOException::class)
    fun copyFile(source: File, destination: File) {
        source.copyTo(destination, overwrite = true)
    }

    /**
     * The bitmap as a JPEG file in the plug-in storage folder; null when it can't be written.
     */
    fun storeImageAsFile(
        bitmap: Bitmap,
        imageQuality: Int,
        context: Context = SBNWOperations.wrapper.application,
    ): File? = try {
        val file = generateRandomPluginStorageFile("jpg", context)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, imageQuality, it) }
        file
    } catch (e: IOException) {
        null
    }

    /**
     * As storeImageAsFile, as a file URI.
     */
    fun storeImage(bitmap: Bitmap, imageQuality: Int): Uri =
        storeImageAsFile(bitmap, imageQuality)?.let { Uri.fromFile(it) }
            ?: throw IOException("Cannot store the image")

    /**
     * A content URI's bytes copied to a new plug-in storage file with the given extension.
     */
    fun loadContentFileByCopy(contentUri: String, extension: String, context: Context): File? {
        val uri = contentUri.toValidUriOrNull() ?: return null
        val file = generateRandomPluginStorageFile(extension, context)
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        } ?: return null
        return file
    }

    /**
     * The existing file a file URI (or absolute path) names; null otherwise.
     */
    fun loadFileFromUri(fileUri: String): File? =
        fileUri.toValidUriOrNull()?.path?.let { File(it) }?.takeIf { it.exists() }
}
