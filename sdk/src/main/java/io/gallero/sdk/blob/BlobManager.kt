/*
 * Copies bundled asset blobs into local storage and reports what is already there. Availability is
 * judged by comparing each local file's length with its asset, and fetch copies only blobs that
 * fail that check. forceFetch expands a blob type through BlobFactory before fetching each of its
 * blobs. OCR languages are read back from the files in the OCR data directory, and the deprecated
 * properties only resolve local paths.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import android.net.Uri
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.entity.Language
import io.gallero.sdk.exceptions.files.blobManager.BlobsDirectoryException
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.copyToFileAndClose
import io.gallero.sdk.util.log.LoggerProvider
import java.io.File
import java.util.EnumSet
import kotlin.DeprecationLevel

/**
 * The BlobManager provides access to large binary data
 * required by Gallero SDK features such as detection, data extraction, (pre-)processing or filtering.
 * Blobs are copied from the library assets into local storage when fetched.
 */
public class BlobManager (
    private val blobStore: BlobStoreStrategy,
    private val assets: AssetManager,
    private val blobFactory: BlobFactory
) {

    init {
        LoggerProvider.getLogger()
    }

    /**
     * True for an empty collection; stops at the first blob that is missing or differs in size.
     */
    public fun allBlobsAvailable(blobs: Collection<Blob>): Boolean = blobs.all { isBlobAvailable(it) }

    /**
     * A blob counts as present when its local file exists and its length equals the byte count the
     * opened asset stream reports as available; opening an asset path that is not bundled throws
     * rather than returning false.
     */
    public fun isBlobAvailable(blob: Blob): Boolean = with (blob) {
        val destinationFile = File(localPath)
        assets.open(remotePath).use { remoteStream ->
            destinationFile.exists() && remoteStream.available().toLong() == destinationFile.length()
        }
    }

    public fun getAllLanguagesWithAvailableOcrBlobs(): Set<Language> {
        // The EnumSet keeps one entry per language even if several files map to it.
        val result = EnumSet.noneOf(Language::class.java)
        val tessDataDirectory = blobStore.ocrDataDirectory
        // listFiles returns null for a missing directory, which leaves the result empty.
        tessDataDirectory.listFiles()?.forEach {
            if (!it.isDirectory) {
                // For example, deu.traineddata is looked up by the tag deu; names with no matching
                // language are skipped.
                Language.languageByTessTag(it.nameWithoutExtension)?.let { lang ->
                    result += lang
                }
            }
        }
        return result
    }

    @Throws(BlobsDirectoryException::class)
    public fun getOcrBlobsDirectory(): File =
        blobStore.ocrDataDirectory
            .also {
                // The only case that throws is a directory that does not exist and cannot be
                // created by mkdirs; an existing directory is returned as is.
                if (!it.exists() && !it.mkdirs()) {
                    throw BlobsDirectoryException("Can't get OCR blobs directory")
                }
            }

    /**
     * This and the deprecated properties below only return blobStore's local file for a type; none
     * of them fetches or checks the file.
     */
    @Deprecated("banksDataFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val banksDataFile: File
        get() = blobStore.getLocalFileFor(BlobType.BANKS_DATA)

    @Deprecated("barcodeScanningModel is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val barcodeScanningModelFile: File
        get() = blobStore.getLocalFileFor(BlobType.BARCODE_DETECTION_MODEL)

    @Deprecated("barcodeBinarizationModel is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val barcodeBinarizationModelFile: File
        get() = blobStore.getLocalFileFor(BlobType.BARCODE_BINARIZATION_MODEL)

    @Deprecated("barcodeDetectionModel is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val barcodeDetectionModelFile: File
        get() = blobStore.getLocalFileFor(BlobType.BARCODE_DETECTION_MODEL)

    @Deprecated("genericTextRecognizerModelsFolderFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val genericTextRecognizerModelsFolderFile: File
        get() = blobStore.getLocalFileFor(BlobType.GENERIC_TEXT_RECOGNIZER_MODELS)

    @Deprecated("blurEstimatorModel file is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val blurEstimatorModelFile: File
        get() = blobStore.getLocalFileFor(BlobType.BLUR_ESTIMATOR_MODEL)

    @Deprecated("cascadeFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val mrzCascadeFile: File
        get() = blobStore.getLocalFileFor(BlobType.MRZ_CASCADE)

    @Deprecated("mrzTrainedData is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val mrzTrainedDataFile: File
        get() = blobStore.getLocalFileFor(BlobType.MRZ_TRAINEDDATA)

    @Deprecated("filterPredictionModelFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val filterPredictionModelFile: File
        get() = blobStore.getLocalFileFor(BlobType.FILTER_PREDICTION_MODEL)

    @Deprecated("check_digit_model files are outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val checkDigitPredictionModelFile: File
        get() = blobStore.getLocalFileFor(BlobType.CHEQUE_DIGIT_RECOGNITION_MODEL)

    @Deprecated("dc_forms_models files are outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val dcModelsFolderFile: File
        get() = blobStore.getLocalFileFor(BlobType.DC_FORM_MODELS)

    @Deprecated("idCardScannerModelsFolderFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val idCardScannerModelsFolderFile: File
        get() = blobStore.getLocalFileFor(BlobType.IDCARD_SCANNER_MODELS)

    @Deprecated("textPatternScannerModelsFolderFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val textPatternScannerModelsFolderFile: File
        get() = blobStore.getLocalFileFor(BlobType.GENERIC_TEXT_RECOGNIZER_MODELS)

    @Deprecated("documentDetectorModelFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val documentDetectorModelFile: File
        get() = blobStore.getLocalFileFor(BlobType.DOC_DETECTOR_MODEL)

    @Deprecated("imageProcessorModelsFolderFile is outdated and removed from the library assets.", level = DeprecationLevel.WARNING)
    public val imageProcessorModelsFolderFile: File
        get() = blobStore.getLocalFileFor(BlobType.IMAGE_PROCESSOR_MODELS)

    public fun fetch(blob: Blob) = with(blob) {
        // Blobs that are already present are left untouched, so repeated calls copy nothing once
        // the sizes match.
        if (!isBlobAvailable(blob)) {
            // The parent directory must exist before copying; failing to create it aborts with
            // BlobsDirectoryException.
            val destinationDirectory = File(localPath).parentFile
            if (!destinationDirectory.exists() && !destinationDirectory.mkdirs()) {
                throw BlobsDirectoryException("Can't create destination directory")
            }
            // Only the path component of the parsed remote path names the asset; if parsing yields
            // no path, nothing is copied and no error is raised.
            val remoteUri = Uri.parse(remotePath)
            remoteUri.path?.let { remoteFilePath ->
                assets.open(remoteFilePath).copyToFileAndClose(File(localPath))
            }
        }
    }

    /**
     * Each blob still goes through fetch, so blobs whose local size already matches are not copied
     * again despite the name.
     */
    public fun forceFetch(blobType: BlobType) = blobFactory.getBlobsForType(blobType).forEach(::fetch)
}
