/*
 * Keeps the folders the wrapper writes into. Setting baseWrapperDirectory creates the temp and
 * PDF-image subfolders and, only when SBWrapper.sdkType is DS, the image-processing and TIFF
 * subfolders. cleanupWrapperStorage empties the base folder, recreates those subfolders and clears
 * a native or plug-in storage folder, depending on the SDK type. sdkType must already be final
 * when the base folder is set, and the base folder must be set before cleanup or before any
 * lateinit folder is read.
 */
package io.gallero.sdk_wrapper.utils

import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.enums.SBSDKType
import java.io.File

object SBStorageUtils {
    const val WRAPPER_STORAGE_BASE_DIR = "gallero_sdk_wrapper"
    const val NATIVE_STORAGE_BASE_DIR = "gallero-sdk"

    /**
     * Nothing here assigns this, so it must be set from outside before cleanup runs for the BS
     * type.
     */
    internal lateinit var baseNativeStorageDirectory: File
    internal lateinit var tmpFilesDirectory: File
        private set
    internal lateinit var imagesFromPdfDirectory: File
        private set
    internal lateinit var documentsOnImageDirectory: File
        private set
    internal lateinit var filteredImagesDirectory: File
        private set
    internal lateinit var rotatedImagesDirectory: File
        private set
    internal lateinit var resizedImagesDirectory: File
        private set
    internal lateinit var croppedImagesDirectory: File
        private set
    internal lateinit var snappedCheckImagesDirectory: File
        private set
    internal lateinit var capturedMcImagesDirectory: File
        private set
    internal lateinit var croppedGdrImagesDirectory: File
        private set
    lateinit var tiffFilesDirectory: File
        private set

    /**
     * The field is stored before the subfolders are built, so the folders and the stored base
     * always come from the same value.
     */
    internal var baseWrapperDirectory: File? = null
        set(value) {
            field = value

            tmpFilesDirectory = File(value, "temp_files").apply {
                mkdirs()
            }
            imagesFromPdfDirectory = File(value, "images_from_pdf").apply {
                mkdirs()
            }
            // For any other SDK type these folders stay uninitialized, including the public
            // tiffFilesDirectory, so reading them throws UninitializedPropertyAccessException.
            if (SBWrapper.sdkType == SBSDKType.DS) {
                documentsOnImageDirectory = File(value, "documents_on_image").apply {
                    mkdirs()
                }
                documentsOnImageDirectory = File(value, "documents_on_image").apply {
                    mkdirs()
                }

                filteredImagesDirectory = File(value, "filtered_images").apply {
                    mkdirs()
                }

                rotatedImagesDirectory = File(value, "rotated_images").apply {
                    mkdirs()
                }

                resizedImagesDirectory = File(value, "resized_images").apply {
                    mkdirs()
                }

                croppedImagesDirectory = File(value, "cropped_images").apply {
                    mkdirs()
                }

                snappedCheckImagesDirectory = File(value, "snapped_check_images").apply {
                    mkdirs()
                }

                capturedMcImagesDirectory = File(value, "captured_mc_images").apply {
                    mkdirs()
                }

                croppedGdrImagesDirectory = File(value, "cropped_gdr_images").apply {
                    mkdirs()
                }

                tiffFilesDirectory = File(value, "tiff_files").apply {
                    mkdirs()
                }
            }
        }

    internal fun cleanupWrapperStorage() {
        // Any exception from deleteRecursively becomes false, so one entry that cannot be deleted
        // does not stop the rest of the cleanup.
        fun File.deleteSafely(): Boolean = try {
            deleteRecursively()
        } catch (ex: Exception) {
            false
        }

        // The filter deletes each entry while listing
        baseWrapperDirectory!!.listFiles { file -> file.deleteSafely() }

        // The listing deleted the subfolders as well, so they are recreated here, and mkdirs does
        // nothing for a folder that still exists.
        tmpFilesDirectory.mkdirs()

        imagesFromPdfDirectory.mkdirs()

        when (SBWrapper.sdkType) {
            SBSDKType.BS -> {
                // For BS, only the contents of sbw_storage under the native folder are removed,
                // and the folder itself stays.
                val nativeStorageDir = File(baseNativeStorageDirectory, "sbw_storage")
                if (nativeStorageDir.exists()) {
                    nativeStorageDir.listFiles { file -> file.deleteSafely() }
                }
            }
            SBSDKType.DS -> {
                documentsOnImageDirectory.mkdirs()

                filteredImagesDirectory.mkdirs()

                rotatedImagesDirectory.mkdirs()

                resizedImagesDirectory.mkdirs()

                croppedImagesDirectory.mkdirs()

                snappedCheckImagesDirectory.mkdirs()

                capturedMcImagesDirectory.mkdirs()

                croppedGdrImagesDirectory.mkdirs()

                tiffFilesDirectory.mkdirs()

                // For DS, the plug-in storage folder beside the wrapper folder has its contents
                // cleared, and is skipped when it does not exist.
                val pluginStorageDir =
                    File(baseWrapperDirectory!!.parentFile, "sbsdk-plugin-storage")
                if (pluginStorageDir.exists()) {
                    pluginStorageDir.listFiles { file -> file.deleteSafely() }
                }
            }
            else -> {}
        }
    }
}
