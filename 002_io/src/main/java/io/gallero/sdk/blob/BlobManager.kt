/*
 * Copies blobs from the app assets into local storage and reports whether the local copies are
 * present. It also resolves local files for each BlobType through BlobStoreStrategy. fetch checks
 * availability first, then creates the parent directories, then copies the asset. forceFetch gets
 * its list of blobs from BlobFactory and sends each one through fetch. The getters built on
 * getExistingLocalFile throw until the matching blob has been fetched; the other getters return a
 * path whether or not it exists.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import android.net.Uri

import io.gallero.sdk.entity.Blob
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.exceptions.files.blobManager.BlobsException
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider

import java.io.File
import java.io.IOException
import java.util.EnumSet

import kotlin.DeprecationLevel

import org.apache.commons.io.FileUtils
import org.apache.commons.io.FilenameUtils

class BlobManager(private val blobStoreStrategy: BlobStoreStrategy,
                  private val assetManager: AssetManager,
                  private val blobFactory: BlobFactory) {

    private val logger: Logger = LoggerProvider.getLogger()

    /**
     * Stops at the first blob that is not available, and returns true for an empty collection.
     */
    fun allBlobsAvailable(blobs: Collection<Blob>): Boolean {
        for (blob in blobs) {
            if (!isBlobAvailable(blob)) {
                return false
            }
        }

        return true
    }

    // A blob counts as available when its local copy exists and has the same size as the asset
    fun isBlobAvailable(blob: Blob): Boolean {
        // The asset is opened before the local file is checked, so a missing asset throws an
        // IOException instead of returning false; use closes the stream on every path.
        assetManager.open(blob.remotePath).use {
            val localFile = File(blob.localPath)
            return localFile.exists() && it.available().toLong() == localFile.length()
        }
    }

    /**
     * Only plain files at the top level of the OCR data directory are read. Each name loses its
     * last extension, so "x.traineddata" becomes "x", and the result is looked up as a tag. Names
     * with no matching Language are skipped, and a missing directory gives an empty set.
     */
    fun getAllLanguagesWithAvailableOcrBlobs(): Set<Language> {
        val languages = EnumSet.noneOf(Language::class.java)
        val directory = blobStoreStrategy.getOcrDataDirectory()
        directory.listFiles()?.forEach { file ->
            if (!file.isDirectory) {
                val tag = FilenameUtils.removeExtension(file.name)
                val language = Language.languageByTessTag(tag)
                if (language != null) {
                    languages.add(language)
                }
            }
        }
        return languages
    }

    fun getOcrBlobsDirectory(): File {
        val directory = blobStoreStrategy.getOcrDataDirectory()
        // The directory and its parents are created when absent. The exception is thrown only when
        // the directory is absent and cannot be created.
        if (!directory.exists() && !directory.mkdirs()) {
            throw BlobsDirectoryException("Can't get OCR blobs directory")
        }
        return directory
    }

    /**
     * Nothing is copied here, so this throws BlobsException until BANKS_DATA has been fetched into
     * local storage.
     */
    fun getBanksDataFile(): File {
        return getExistingLocalFile(BlobType.BANKS_DATA)
    }

    @Deprecated(message = "barcodeDetectionModel is outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    /**
     * Returns the local path without checking that the file exists.
     */
    val barcodeDetectionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_DETECTION_MODEL)

    @Deprecated(message = "barcodeBinarizationModel is outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    val barcodeBinarizationModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BARCODE_BINARIZATION_MODEL)

    @Deprecated(message = "blurEstimatorModel file is outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    val blurEstimatorModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.BLUR_ESTIMATOR_MODEL)

    fun getMrzCascadeFile(): File {
        return getExistingLocalFile(BlobType.MRZ_CASCADE)
    }

    @Deprecated(message = "filterPredictionModelFile is outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    val filterPredictionModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.FILTER_PREDICTION_MODEL)

    fun getChequeDigitPredictionModelFile(): File {
        return getExistingLocalFile(BlobType.CHEQUE_DIGIT_RECOGNITION_MODEL)
    }

    @Deprecated(message = "dc_forms_models files are outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    val dcModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.DC_FORM_MODELS)

    @Deprecated(message = "idCardScannerModelsFolderFile is outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    val idCardScannerModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.IDCARD_SCANNER_MODELS)

    @Deprecated(message = "genericTextRecognizerModelsFolderFile is outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    val genericTextRecognizerModelsFolderFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.GENERIC_TEXT_RECOGNIZER_MODELS)

    @Deprecated(message = "documentDetectorModelFile is outdated and removed from the library assets.",
            level = DeprecationLevel.WARNING)
    val documentDetectorModelFile: File
        get() = blobStoreStrategy.getLocalFileFor(BlobType.DOC_DETECTOR_MODEL)

    /**
     * Unlike the banks, MRZ cascade and cheque model getters, this returns the folder path without
     * checking that it exists.
     */
    fun getImageProcessorModelsFolderFile(): File {
        return blobStoreStrategy.getLocalFileFor(BlobType.IMAGE_PROCESSOR_MODELS)
    }

    @Throws(BlobsException::class)
    fun fetch(blob: Blob) {
        // A local copy whose size already matches the asset is left untouched, so repeated calls
        // do no copying.
        if (isBlobAvailable(blob)) {
            return
        }

        createParentDirectories(blob)

        // For a plain asset path such as "banks.csv", the parsed Uri's path is that same string,
        // and that string is what gets opened as an asset. IOExceptions from opening or copying
        // the asset reach the caller.
        val uri = Uri.parse(blob.remotePath)
        copyBlobFromUri(blob, uri)
    }

    fun forceFetch(blobType: BlobType) {
        // Every blob still goes through fetch's availability check, so copies whose size already
        // matches are not copied again.
        for (blob in blobFactory.getBlobsForType(blobType)) {
            fetch(blob)
        }
    }

    private fun getExistingLocalFile(blobType: BlobType): File {
        val file = blobStoreStrategy.getLocalFileFor(blobType)
        if (file.exists()) {
            return file
        }
        throw BlobsException("Can't get file for blob type: $blobType")
    }

    @Throws(IOException::class)
    private fun copyBlobFromUri(blob: Blob, blobUri: Uri) {
        blobUri.path?.run {
            // Runs only when the Uri has a path. The local file is written from the asset stream,
            // replacing any earlier contents, and use closes the stream afterwards.
            assetManager.open(this).use {
                val destination = File(blob.localPath)
                FileUtils.copyInputStreamToFile(it, destination)
            }
        }
    }

    private fun createParentDirectories(blob: Blob) {
        val check = File(blob.localPath)
        val destination = check.parentFile
        // An existing parent is kept as it is; the exception is thrown only when the parent is
        // missing and cannot be created.
        if (!destination.exists() && !destination.mkdirs()) {
            throw BlobsDirectoryException("Can't create destination directory")
        }
    }
}
