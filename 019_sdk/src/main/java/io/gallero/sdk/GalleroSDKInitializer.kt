package io.gallero.sdk

import android.app.Application
import android.os.AsyncTask
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.di.PageStorageModule
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.injection.SdkModule
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.UnreferencedSourcesProvider
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.io.IOException

class GalleroSDKInitializer {

    companion object {
        /**
         * This flag is shared by all initializer instances in the process and is never reset to
         * false.
         */
        private var initialized: Boolean = false

        @JvmStatic
        fun isInitialized(): Boolean = initialized
    }

    protected var useLog: Boolean = false

    protected var logger: Logger? = null

    private var licenseSet = false

    private var prepareOCRLanguagesBlobs = false
    private var prepareMRZBlobs = false
    private var prepareChequeBlobs = false
    private var preparePayFormBlobs = false
    private var prepareFilterPredictionBlobs = false
    private var prepareDcBlobs = false
    private var prepareBlurEstimatorBlobs = false
    private var prepareBarcodeScannerBlobs = false

    /**
     * EDGE_BASED is the default, and it needs no model blob.
     */
    private var contourDetectorType: ContourDetector.Type = ContourDetector.Type.EDGE_BASED
    private var licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null
    private var ocrSettings : OcrSettings = OcrSettings.Builder().build()

    private var documentDraftExtractor: DocumentDraftExtractor? = null
    private var unreferencedSourcesProvider: UnreferencedSourcesProvider? = null

    /**
     * Loaded in this fixed order, with scanbotsdk last. A missing library throws
     * UnsatisfiedLinkError out of initialize().
     */
    private fun loadNativeLibraries() {
        System.loadLibrary("jpgt")
        System.loadLibrary("lept")
        System.loadLibrary("tess")
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")
    }

    private fun prepareBlobs(application: Application) {
        PrepareBlobsTask(
            application,
            prepareOCRLanguagesBlobs,
            prepareMRZBlobs,
            prepareChequeBlobs,
            preparePayFormBlobs,
            prepareBarcodeScannerBlobs,
            prepareBlurEstimatorBlobs
        ).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }

    /**
     * As an inner class, the task reads prepareFilterPredictionBlobs, prepareDcBlobs and
     * contourDetectorType from the outer instance when it runs, not when it is constructed.
     */
    inner class PrepareBlobsTask(
        val application: Application,
        val prepareOCRLanguagesBlobs: Boolean,
        val prepareMRZBlobs: Boolean,
        val prepareChequeBlobs: Boolean,
        val preparePayFormBlobs: Boolean,
        val prepareBarcodeScannerBlobs: Boolean,
        val prepareBlurEstimatorBlobs: Boolean
    ) : AsyncTask<Void?, Void?, Void?>() {
        override fun doInBackground(vararg params: Void?): Void? {
            // A GalleroSDK instance is created on the background thread, after initialized has
            // already been set to true.
            val galleroSDK = GalleroSDK(application)
            val blobManager = galleroSDK.blobManager()
            val blobFactory = galleroSDK.blobFactory()
            val logger = LoggerProvider.getLogger()

            if (prepareOCRLanguagesBlobs) {
                fetchBlobs(listOf(BlobType.OCR_BLOBS, BlobType.PDF_FONT), blobFactory, blobManager, logger)
            }

            if (prepareMRZBlobs) {
                fetchBlobs(listOf(BlobType.MRZ_CASCADE, BlobType.MRZ_TRAINEDDATA), blobFactory, blobManager, logger)
            }

            if (prepareChequeBlobs) {
                fetchBlobs(listOf(BlobType.CHEQUE_DIGIT_RECOGNITION_MODEL), blobFactory, blobManager, logger)
            }

            if (preparePayFormBlobs) {
                fetchBlobs(listOf(BlobType.BANKS_DATA), blobFactory, blobManager, logger)
            }

            if (prepareBarcodeScannerBlobs) {
                fetchBlobs(listOf(BlobType.BARCODE_SCANNER_MODEL), blobFactory, blobManager, logger)
            }

            if (prepareBlurEstimatorBlobs) {
                fetchBlobs(listOf(BlobType.BLUR_ESTIMATOR_MODEL), blobFactory, blobManager, logger)
            }

            if (prepareFilterPredictionBlobs) {
                fetchBlobs(listOf(BlobType.FILTER_PREDICTION_MODEL), blobFactory, blobManager, logger)
            }

            if (prepareDcBlobs) {
                fetchBlobs(listOf(BlobType.DC_FORM_MODELS), blobFactory, blobManager, logger)
            }
            // ML_BASED detection requires the detector model to be present in assets. With
            // EDGE_BASED, this model is not fetched.
            if (contourDetectorType == ContourDetector.Type.ML_BASED) {
                if (!blobFactory.isAvailableInAssets(BlobType.DOC_DETECTOR_MODEL)) {
                    // This is thrown on the background thread, not out of initialize(), so the
                    // caller of initialize() never receives it.
                    throw RuntimeException(
                        "Could not fetch document detector Model blobs! " +
                                "Please, check that you added dependency on io.gallero:sdk-ml-docdetector:VERSION"
                    )
                }
                fetchBlobs(listOf(BlobType.DOC_DETECTOR_MODEL), blobFactory, blobManager, logger)
            }
            return null
        }

        /**
         * Blobs for every type are collected first and then fetched. An IOException for one type
         * is logged and skipped, and the remaining types are still fetched.
         */
        private fun fetchBlobs(types: List<BlobType>, blobFactory: BlobFactory, blobManager: BlobManager, logger: Logger) {
            val blobs = mutableListOf<Blob>()
            for (type in types) {
                try {
                    blobs.addAll(blobFactory.getBlobsForType(type))
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e("PrepareBlobsTask", "Could not fetch $type blobs!")
                }
            }
            fetchBlobs(blobs, blobManager, logger)
        }

        /**
         * Each blob is fetched on its own, so an IOException on one blob does not stop the rest.
         * Exceptions other than IOException propagate.
         */
        private fun fetchBlobs(blobs: Collection<Blob>, blobManager: BlobManager, logger: Logger) {
            for (blob in blobs) {
                try {
                    blobManager.fetch(blob)
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e(
                        "PrepareBlobsTask", "Could not fetch blob! /n " +
                                "Blob local path: ${blob.localPath} /n " +
                                "Blob remote path: ${blob.remotePath}"
                    )
                }
            }
        }
    }

    /**
     * Register Logging feature.
     *
     * **IMPORTANT: Logging must be switched off for Release builds.**
     *
     * Example:
     * <code>
     *         GalleroSDKInitializer()
     *                 .withLogging(BuildConfig.DEBUG)
     * </code>
     *
     *
     * @param useLog enables or disables logging.
     * @return this Builder instance.
     */
    fun withLogging(useLog: Boolean): GalleroSDKInitializer {
        if (useLog) {
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }
        this.useLog = useLog
        if (!useLog) {
            logger = StubLogger()
        }
        return this
    }

    /**
     * Supply a license string.
     *
     * Example:
     * <code>
     *         GalleroSDKInitializer()
     *                .license(this, "YOUR_LICENSE_KEY")
     * </code>
     *
     *
     * @param application the Android Application instance.
     * @param license the license as String.
     * @return this Builder instance.
     */
    fun license(application: Application, license: String): GalleroSDKInitializer {
        // The key is written to the default SharedPreferences with apply(). The in-memory value
        // updates at once, and the disk write happens asynchronously.
        val sp = PreferenceManager.getDefaultSharedPreferences(application)
        sp.edit().putString("GALLERO_SDK_LICENSE_KEY", license).apply()
        licenseSet = true
        return this
    }

    /**
     * Define a license status change listener
     *
     * @param licenseErrorHandler an implementation of [IGalleroSDKLicenseErrorHandler] interface.
     * @return this Builder instance
     */
    fun licenceErrorHandler(licenseErrorHandler: IGalleroSDKLicenseErrorHandler): GalleroSDKInitializer {
        this.licenseErrorHandler = licenseErrorHandler
        return this
    }

    /**
     * OCR languages resources blobs path.
     *
     * @param application the Android Application instance.
     * @param ocrBlobsPath the path to OCR languages resources blobs.
     * @return this Builder instance
     */
    fun ocrBlobsPath(application: Application, ocrBlobsPath: String): GalleroSDKInitializer {
        // The path is persisted in the default SharedPreferences, so it stays in effect on later
        // launches until it is overwritten.
        val sp = PreferenceManager.getDefaultSharedPreferences(application)
        sp.edit().putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobsPath).apply()
        return this
    }

    /**
     * Prepare OCR languages resources blobs.
     *
     * @param prepareOCRLanguagesBlobs if true, preparation of OCR languages resources blobs is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun prepareOCRLanguagesBlobs(prepareOCRLanguagesBlobs: Boolean): GalleroSDKInitializer {
        this.prepareOCRLanguagesBlobs = prepareOCRLanguagesBlobs
        return this
    }


    /**
     * Prepare blur estimator model blob.
     *
     * @param prepareBlurEstimatorBlobs if true, preparation of blur estimator model blob is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun prepareBlurEstimatorBlobs(prepareBlurEstimatorBlobs: Boolean): GalleroSDKInitializer {
        this.prepareBlurEstimatorBlobs = prepareBlurEstimatorBlobs
        return this
    }

    /**
     * OCR advanced configuration.
     *
     * @param ocrSettings An instance of OCR settings
     * @return this Builder instance
     */
    fun useOcrSettings(ocrSettings: OcrSettings): GalleroSDKInitializer {
        this.ocrSettings = ocrSettings
        return this
    }

    /**
     * Prepare MRZ resources blobs.
     *
     * @param prepareMRZBlobs if true, preparation of MRZ resources blobs is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun prepareMRZBlobs(prepareMRZBlobs: Boolean): GalleroSDKInitializer {
        this.prepareMRZBlobs = prepareMRZBlobs
        return this
    }

    /**
     * Prepare cheque blobs.
     *
     * @param prepareChequeBlobs if true, preparation of Cheque resources blobs is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun prepareChequeBlobs(prepareChequeBlobs: Boolean): GalleroSDKInitializer {
        this.prepareChequeBlobs = prepareChequeBlobs
        return this
    }

    /**
     * Prepare PayForm blobs.
     *
     * @param preparePayFormBlobs if true, preparation of PayForm resources blobs is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun preparePayFormBlobs(preparePayFormBlobs: Boolean): GalleroSDKInitializer {
        this.preparePayFormBlobs = preparePayFormBlobs
        return this
    }

    /**
     * Prepare FilterPrediction blobs.
     *
     * @param prepareFilterPredictionBlobs if true, preparation of FilterPrediction resources blobs is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun prepareFilterPredictionBlobs(prepareFilterPredictionBlobs: Boolean): GalleroSDKInitializer {
        this.prepareFilterPredictionBlobs = prepareFilterPredictionBlobs
        return this
    }

    /**
     * Prepare BarcodeScanner resources blobs.
     *
     * @param prepareBarcodeScannerBlobs if true, preparation of BarcodeScanner resources blobs is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun prepareBarcodeScannerBlobs(prepareBarcodeScannerBlobs: Boolean): GalleroSDKInitializer {
        this.prepareBarcodeScannerBlobs = prepareBarcodeScannerBlobs
        return this
    }

    /**
     * Prepare DC form models blobs.
     *
     * @param prepareDcScannerBlobs if true, preparation of DC form models blobs is happened in background.
     *      Defaults to false.
     * @return this Builder instance
     */
    fun prepareDcBlobs(prepareDcScannerBlobs: Boolean): GalleroSDKInitializer {
        prepareDcBlobs = prepareDcScannerBlobs
        return this
    }

    fun contourDetectorType(type: ContourDetector.Type): GalleroSDKInitializer {
        contourDetectorType = type
        return this
    }

    /**
     * Initializes the SDK.
     *
     * Example:
     * <code>
     *         override fun onCreate() {
     *             super.onCreate()
     *
     *             GalleroSDKInitializer()
     *                 .withLogging(BuildConfig.DEBUG)
     *                 .license(this, "YOUR_LICENSE_KEY")
     *                 .initialize(this)
     * </code>
     *
     * For simplicity it's suggested to call
     * the [initialize] method in the onCreate() method of your application.
     *
     * @param application the Android Application instance.
     */
    fun initialize(application: Application): SdkLicenseInfo {
        // A logger passed to logger() wins over withLogging(true). withLogging(false) replaces it
        // with a StubLogger, so whichever of those two calls comes last decides the logger.
        val logger = this.logger ?: if (useLog) DebugLog(application) else StubLogger()
        // This is installed before anything else runs, so the background blob task and the license
        // status line below both log through this logger.
        LoggerProvider.setLogger(logger)
        // Without this step, a key stored by an earlier launch would still be used when this
        // launch supplies no license.
        if (!licenseSet) {
            // no license was passed: remove any previously stored license key
            val sp = PreferenceManager.getDefaultSharedPreferences(application)
            sp.edit().remove("GALLERO_SDK_LICENSE_KEY").apply()
        }
        loadNativeLibraries()
        // The SAP manager must be initialized before getInstance() is called on the next line.
        SapSingleton.initializeSapManager(application)
        val sapManager = SapSingleton.getInstance()
        if (licenseErrorHandler != null) {
            sapManager.setLicenceErrorHandler(licenseErrorHandler!!)
        }
        // This is set before the blobs are fetched and before the SdkModule overrides are
        // assigned, so true here does not mean the blobs are ready.
        initialized = true
        // This runs on AsyncTask.SERIAL_EXECUTOR, so tasks run one at a time in submission order.
        // initialize() returns before any blob is fetched.
        prepareBlobs(application)

        val info = sapManager.getLicenseStatus()
        LoggerProvider.getLogger().i(
            "GalleroSDKInitializer",
            "GalleroSDK license status : ${info.getStatus().name}"
        )

        // All four overrides are assigned on every call. A null extractor or provider clears a
        // value that an earlier initialize() had set.
        SdkModule.documentDraftExtractorOverride = documentDraftExtractor
        SdkModule.unreferencedSourcesProviderOverride = unreferencedSourcesProvider
        SdkModule.ocrSettingsOverride = ocrSettings
        SdkModule.contourDetectorSettingsOverride = ContourDetectorSettings
            .Builder()
            .useType(contourDetectorType)
            .build()

        return info
    }

    fun documentDraftExtractor(extractor: DocumentDraftExtractor) = apply {
        this.documentDraftExtractor = extractor
    }

    fun unreferencedSourcesProvider(provider: UnreferencedSourcesProvider) = apply {
        this.unreferencedSourcesProvider = provider
    }

    fun sdkFilesDirectory(application: Application, sdkFilesDirectory: File) : GalleroSDKInitializer {
        val sp = PreferenceManager.getDefaultSharedPreferences(application)
        // Only the directory's path string is stored, and it stays in effect across launches.
        sp.edit().putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path).apply()
        return this
    }

    fun logger(logger: Logger): GalleroSDKInitializer {
        this.logger = logger
        return this
    }

    fun usePageStorageSettings(pageStorageSettings: PageStorageSettings): GalleroSDKInitializer {
        // This is applied immediately to PageStorageModule, not deferred until initialize().
        PageStorageModule.configure(pageStorageSettings)
        return this
    }
}
