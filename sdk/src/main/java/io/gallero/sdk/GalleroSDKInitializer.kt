package io.gallero.sdk

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.PerformanceHintManager
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.PerformanceHintSessionAdapter
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.documentscanner.DocumentScannerConfiguration
import io.gallero.sdk.documentscanner.DocumentScannerEngineMode
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.exceptions.imageprocessing.ImageProcessorBlobRuntimeException
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.process.ImageProcessor
import io.gallero.sdk.process.ImageProcessorSettings
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.io.FileUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

class GalleroSDKInitializer : SdkInitializer, GalleroSdkInitializerCommonApi<GalleroSDKInitializer> {

    private var enableNativeLogging : Boolean = false
    protected var useLog: Boolean = false
    protected var logger: Logger? = null

    private var licenseSet = false
    private var prepareOCRLanguagesBlobs: Boolean = false

    private var prepareMRZBlobs = false
    private var preparePayFormBlobs = false

    private var allowXnnpackAcceleration = true
    private var allowGpuAcceleration = true
    private var precompileGpuMlModels = false
    private lateinit var precompilingGpuMlModelsCallback : () -> Unit

    private var contourDetectorType: DocumentScannerEngineMode = DocumentScannerEngineMode.ML

    private var imageProcessorType: ImageProcessor.Type = ImageProcessor.Type.BASE

    private var ocrSettings: OcrSettings = OcrSettings.Builder().build()
    private var licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null

    private var documentDraftExtractor: DocumentDraftExtractor? = null

    private var cameraUiSettings: CameraUiSettings = CameraUiSettings(false)

    private var sdkFilesDirectory: File? = null
    private var ocrBlobsPath: String? = null
    private var pdfImagesExtractorSettings = PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    private var performanceHintApiEnabled = true

    private val mainScope = MainScope()

    inner class PrepareBlobsTask(val application: Application) {

        // Failure for one type is logged and the loop continues with the other types. Blobs
        // collected before the failure are still fetched. An empty list fetches nothing.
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

        // Each blob is fetched independently, so one IOException does not stop the rest.
        private fun fetchBlobs(blobs: Collection<Blob>, blobManager: BlobManager, logger: Logger) {
            for (blob in blobs) {
                try {
                    blobManager.fetch(blob)
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e("PrepareBlobsTask", "Could not fetch blob! \n Blob local path: ${blob.localPath} \n Blob remote path: ${blob.remotePath}")
                }
            }
        }

        // Each deletion has its own try so one failure does not skip the following files. The
        // getters are evaluated inside the try, so an IOException from a getter is caught as well.
        private fun cleanupDeprecatedBlobs(blobManager: BlobManager) {
            try {
                FileUtils.deleteQuietly(blobManager.documentDetectorModelFile)
            } catch (ignored: IOException) { }
            try {
                FileUtils.deleteQuietly(blobManager.barcodeBinarizationModelFile)
            } catch (ignored: IOException) { }
            try {
                FileUtils.deleteQuietly(blobManager.filterPredictionModelFile)
            } catch (ignored: IOException) { }
            try {
                FileUtils.deleteQuietly(blobManager.barcodeDetectionModelFile)
            } catch (ignored: IOException) { }

            try {
                FileUtils.deleteDirectory(blobManager.idCardScannerModelsFolderFile)
            } catch (ignored: IOException) { }
            try {
                FileUtils.deleteDirectory(blobManager.genericTextRecognizerModelsFolderFile)
            } catch (ignored: IOException) { }
            try {
                FileUtils.deleteDirectory(blobManager.dcModelsFolderFile)
            } catch (ignored: IOException) { }
            try {
                FileUtils.deleteQuietly(blobManager.blurEstimatorModelFile)
            } catch (ignored: IOException) { }
            try {
                FileUtils.deleteQuietly(blobManager.checkDigitPredictionModelFile)
            } catch (ignored: IOException) { }
        }

        // The getter is passed as a lambda so its IOException is caught here; in that case nothing
        // is deleted.
        private fun cleanupBlob(blobLazySafeGetter: () -> File, isDirectory: Boolean) {
            val blob = try {
                blobLazySafeGetter()
            } catch (e: IOException) {
                return
            }
            try {
                if (isDirectory) {
                    FileUtils.deleteDirectory(blob)
                } else {
                    FileUtils.deleteQuietly(blob)
                }
            } catch (ignored: IOException) { }
        }

        // Runs on the background dispatcher. The flags are read through the enclosing initializer
        // when the task runs, not when it was launched.
        fun prepareBlobs() {
            val sdk = GalleroSDK(application)
            val blobManager = sdk.createBlobManager()
            val blobFactory = sdk.createBlobFactory()
            val logger = LoggerProvider.getLogger()

            if (prepareOCRLanguagesBlobs) {
                val types = listOf(BlobType.OCR_BLOBS, BlobType.PDF_FONT)
                fetchBlobs(types, blobFactory, blobManager, logger)
            }

            if (prepareMRZBlobs) {
                val types = listOf(BlobType.MRZ_CASCADE, BlobType.MRZ_TRAINEDDATA)
                fetchBlobs(types, blobFactory, blobManager, logger)
            }

            if (preparePayFormBlobs) {
                val types = listOf(BlobType.BANKS_DATA)
                fetchBlobs(types, blobFactory, blobManager, logger)
            }

            // The ML-based processor requires its model blobs to ship in the app assets, so they
            // are checked before any fetch is attempted.
            if (imageProcessorType == ImageProcessor.Type.ML_BASED) {
                if (blobFactory.isAvailableInAssets(BlobType.IMAGE_PROCESSOR_MODELS)) {
                    fetchBlobs(listOf(BlobType.IMAGE_PROCESSOR_MODELS), blobFactory, blobManager, logger)
                } else {
                    // Thrown on the background coroutine, so it never reaches the caller of
                    // initialize and goes to coroutine uncaught-exception handling. It also skips
                    // cleanupDeprecatedBlobs.
                    throw ImageProcessorBlobRuntimeException("Could not fetch image processor Model blobs! " +
                            "Please, check that you added dependency on io.gallero:sdk-ml-imageprocessor-assets:VERSION")
                }
            }

            cleanupDeprecatedBlobs(blobManager)
        }
    }

    private fun loadNativeLibraries() {
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")
    }

    private fun prepareBlobs(application: Application){
        // singleThreadDispatcher is shared through the companion object. Blob preparation and GPU
        // precompilation therefore run one after another in launch order, even across initializer
        // instances.
        mainScope.launch(singleThreadDispatcher) {
            PrepareBlobsTask(application).prepareBlobs()
        }
    }

    private fun prepareTensorFlow(application: Application) {
        TensorFlowUtils.prepareTensorFlow(
            allowXnnpackAcceleration,
            allowGpuAcceleration,
        )

        // precompilingGpuMlModelsCallback is lateinit and is assigned only together with this flag
        // in precompileGpuMlModels, so it is initialized whenever this branch runs.
        if (precompileGpuMlModels) {
            // Queued behind the blob task on the same single thread, so compilation and the
            // callback wait until blob fetching is done.
            mainScope.launch(singleThreadDispatcher) {
                val codeCachePath = application.codeCacheDir.absolutePath
                TensorFlowUtils.precompilePrograms(codeCachePath)
                // The callback runs on the main thread, as the precompileGpuMlModels documentation
                // promises.
                withContext(Dispatchers.Main) {
                    precompilingGpuMlModelsCallback()
                }
            }
        }
    }

    /**
     * Enables the logging mechanism.
     *
     *
     * NOTE: By default the logging is disabled!
     * It makes sense to enable logging only for debugging, troubleshooting and so on,
     * but on production make sure you disabled it.
     *
     *
     * Call this method to initialize the logging mechanism.
     * You can call [GalleroSDKInitializer.logger] to provide your own implementation.
     *
     * @param useLog if true the Gallero SDK Logger will be activated
     * @return the current [GalleroSDKInitializer] builder.
     */
    override fun withLogging(useLog: Boolean, enableNativeLogging: Boolean): GalleroSDKInitializer {
        // Logged whenever useLog is true, whatever the build type.
        if (useLog) {
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }

        this.useLog = useLog
        this.enableNativeLogging = enableNativeLogging

        // withLogging(true) keeps a logger given earlier through logger(); false always replaces
        // it.
        if (!useLog) {
            this.logger = StubLogger()
        }
        return this
    }

    /**
     * The key is written with apply(), which is asynchronous. licenseSet stops initialize from
     * removing it again.
     */
    fun license(application: Application, license: String): GalleroSDKInitializer {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("GALLERO_SDK_LICENSE_KEY", license)
            .apply()
        licenseSet = true
        return this
    }

    /**
     * Add a handler to manage license errors
     *
     * @param licenseErrorHandler handler for license errors
     * @return the current [GalleroSDKInitializer] builder.
     * @see IGalleroSDKLicenseErrorHandler
     */
    fun licenceErrorHandler(licenseErrorHandler: IGalleroSDKLicenseErrorHandler): GalleroSDKInitializer {
        this.licenseErrorHandler = licenseErrorHandler
        return this
    }

    /**
     * Stores the path for OCR blobs in the default shared preferences.
     * @param application The application instance.
     * @param ocrBlobsPath path to OCR blobs
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun ocrBlobsPath(application: Application, ocrBlobsPath: String): GalleroSDKInitializer {
        PreferenceManager.getDefaultSharedPreferences(application)
            .edit()
            .putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobsPath)
            .apply()
        this.ocrBlobsPath = ocrBlobsPath
        return this
    }

    /**
     * Call this method to fetch the assets required for OCR to work. WARNING: if you don't use
     * OCR, then these blobs won't be fetched so they can't be used for OCR.
     *
     * @param prepareOCRLanguagesBlobs true if blobs required for OCR should be fetched, false otherwise
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun prepareOCRLanguagesBlobs(prepareOCRLanguagesBlobs: Boolean): GalleroSDKInitializer {
        this.prepareOCRLanguagesBlobs = prepareOCRLanguagesBlobs
        return this
    }

    fun useOcrSettings(ocrSettings: OcrSettings): GalleroSDKInitializer {
        this.ocrSettings = ocrSettings
        return this
    }

    /**
     * Call this method to fetch the assets required for MRZ to work. WARNING: if you don't use
     * MRZ, then these blobs won't be fetched so they can't be used for MRZ.
     *
     * @param prepareMRZBlobs true if blobs required for MRZ should be fetched, false otherwise
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun prepareMRZBlobs(prepareMRZBlobs: Boolean): GalleroSDKInitializer {
        this.prepareMRZBlobs = prepareMRZBlobs
        return this
    }

    /**
     * Call this method to fetch the assets required for PayForm to work.
     * WARNING: if you don't use PayForm then these blobs won't be fetched so they can't be used to scan payment forms.
     *
     * Default: false
     *
     * @param preparePayFormBlobs true if blobs required for PayForm should be fetched, false otherwise
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun preparePayFormBlobs(preparePayFormBlobs: Boolean): GalleroSDKInitializer {
        this.preparePayFormBlobs = preparePayFormBlobs
        return this
    }

    /**
     * Specifies how document contour detector works.
     *
     * Default value: [DocumentScannerEngineMode.ML]
     *
     * @see io.gallero.sdk.documentscanner.DocumentScannerConfiguration
     */
    fun contourDetectorType(type: DocumentScannerEngineMode): GalleroSDKInitializer {
        this.contourDetectorType = type
        return this
    }

    /**
     * Specifies how image processor of the SDK works.
     *
     * Default value: [ImageProcessor.Type.BASE]
     */
    fun imageProcessorType(type: ImageProcessor.Type): GalleroSDKInitializer {
        this.imageProcessorType = type
        return this
    }

    /**
     * Enables file encryption for files stored in the storage of the SDK.
     *
     * If a [FileIOProcessor] is provided, it will be used instead of the default file encryption.
     *
     * NOTE: Make sure to call this method **before** calling [initialize]!
     *
     * @param enableFileEncryption true if file encryption should be enabled, false otherwise
     * @param fileIOProcessor custom implementation of [FileIOProcessor] to be used for file encryption
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun useFileEncryption(enableFileEncryption: Boolean, fileIOProcessor: FileIOProcessor? = null): GalleroSDKInitializer {
        // Written straight to the global SdkStorageModule instead of being kept on this builder,
        // so it takes effect for all instances. It has to run before initialize.
        val settings = FileStorageSettings.Builder()
            .useFileEncryption(enableFileEncryption)
        if (fileIOProcessor != null) {
            settings.useCustomFileIOProcessor(fileIOProcessor)
        }
        SdkStorageModule.setFileStorageSettings(settings.build())
        return this
    }

    /**
     * Allow the system to use XNNPACK library to improve performance on CPU devices.
     *
     * Default: true
     *
     * @param enable true if XNNPACK should be enabled, false otherwise
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun allowXnnpackAcceleration(enable: Boolean): GalleroSDKInitializer {
        allowXnnpackAcceleration = enable
        return this
    }

    /**
     * Use the CameraX-based document scanner UI library.
     *
     * Default: false
     *
     * @param enable true if CameraX-based UI should be enabled, false otherwise
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun useCameraXRtuUi(enable: Boolean): GalleroSDKInitializer {
        // Replaces the whole settings object, so it is built from this flag alone.
        cameraUiSettings = CameraUiSettings(enable)
        return this
    }

    /**
     * Allow the system to use the GPU (Graphics Processing Unit) of the android device to improve
     * performance of ml based features of the Gallero SDK.
     *
     * Default: true
     */
    fun allowGpuAcceleration(enable: Boolean): GalleroSDKInitializer {
        allowGpuAcceleration = enable
        return this
    }

    /**
     * Precompiles the GPU ML models during [initialize] on a background thread.
     *
     * The compiled programs are stored in the app's code cache directory.
     * The given callback is invoked on the main thread once the compilation is done.
     */
    fun precompileGpuMlModels(
        precompilingCallback: () -> Unit = {},
    ): GalleroSDKInitializer {
        precompilingGpuMlModelsCallback = precompilingCallback
        precompileGpuMlModels = true
        return this
    }

    /**
     * Performs necessary steps to initialize Gallero SDK.
     *
     * It is recommended to call this in your `Application` class. You should always provide the correct license for your app.
     *
     * NOTE: If you intend to use OCR, MRZ or Payment Form Scanning functionality, please make sure
     * you provided the above mentioned flags so that the required assets will be prepared.
     * Please check the [`--prepareOCRBlobs`][.prepareOCRLanguagesBlobs],
     * [`--prepareMRZBlobs`][.prepareMRZBlobs] and [`--preparePayFormBlobs`][.preparePayFormBlobs] methods.
     *
     * @param application The application instance.
     * @return the license status of the SDK.
     */
    override fun initialize(application: Application): LicenseInfo {
        // An explicit logger from logger() wins; otherwise useLog picks DebugLog or StubLogger.
        // withLogging(false) sets a StubLogger here, so it overrides an earlier logger() call.
        val logger = logger ?: if (useLog) DebugLog(application) else StubLogger()

        LoggerProvider.setLogger(logger)

        // The key persists in shared preferences across launches, so without this a key stored by
        // an earlier run would still be present when license() was not called on this builder.
        if (!licenseSet) {
            // remove key if not explicitly set
            val pref = PreferenceManager.getDefaultSharedPreferences(application)
            pref.edit().remove("GALLERO_SDK_LICENSE_KEY").apply()
        }

        // This has to come before the NativeLogger and SapSingleton calls below, which run native
        // code. System.loadLibrary throws UnsatisfiedLinkError if a library is missing, and that
        // aborts initialize.
        loadNativeLibraries()

        // This is the logger just installed at the top of initialize.
        val nativeLogger = LoggerProvider.getLogger()
        if (enableNativeLogging) {
            NativeLogger.setNativeLogger(nativeLogger)
        }

        SapSingleton.initializeSapManager(application)
        val sapManager = SapSingleton.getInstance()
        // licenseErrorHandler may be null here; it is wrapped together with the logger.
        sapManager.setLicenseErrorHandler(SDKLicenseErrorHandlerImpl(licenseErrorHandler, nativeLogger))
        if (performanceHintApiEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PerformanceHintSessionAdapter.performanceHintManager =
                application.getSystemService(Context.PERFORMANCE_HINT_SERVICE) as? PerformanceHintManager
        }
        // Set before blob preparation and GPU precompilation finish, because both only get queued
        // on a background thread. isInitialized() being true does not mean the blobs are fetched.
        initialized = true
        // The SDK's configuration and the component come before the background tasks, which build
        // GalleroSDK(application) on the component.
        GalleroSDK(
            application,
            GalleroSDK.Configuration(
                ocrBlobsPath = ocrBlobsPath,
                sdkFilesDirectory = sdkFilesDirectory,
                documentDraftExtractor = documentDraftExtractor,
                ocrSettings = ocrSettings,
                pdfImagesExtractorSettings = pdfImagesExtractorSettings,
                documentScannerConfiguration = DocumentScannerConfiguration(engineMode = contourDetectorType),
                cameraUiSettings = cameraUiSettings,
                imageProcessorSettings = ImageProcessorSettings.Builder().useType(imageProcessorType).build(),
            ),
        )
        prepareBlobs(application)
        prepareTensorFlow(application)
        // Read without waiting for the background tasks started above.
        val licenseInfo = sapManager.licenseInfo
        nativeLogger.i(
                "GalleroSDKInitializer",
                licenseInfo.licenseStatusMessage)

        return licenseInfo
    }

    /**
     * Set custom document draft extractor.
     *
     * @param extractor Callback to selects source images for OCR/PDF draft.
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun documentDraftExtractor(extractor: DocumentDraftExtractor): GalleroSDKInitializer {
        this.documentDraftExtractor = extractor
        return this
    }

    /**
     * Set the top level directory for the Gallero SDK files (blobs and documents).
     *
     * This is an optional setting.
     *
     * NOTE: this setting has to be called **before** initialize to take effect.
     *
     * @param sdkFilesDirectory path to a directory that should contain the SDK files.
     * @return the current [GalleroSDKInitializer] builder.
     */
    fun sdkFilesDirectory(application: Application, sdkFilesDirectory: File): GalleroSDKInitializer {
        PreferenceManager.getDefaultSharedPreferences(application)
                .edit()
                .putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path)
                .apply()
        this.sdkFilesDirectory = sdkFilesDirectory
        return this
    }

    /**
     * Set a custom [Logger] instance for the Gallero SDK.
     *
     * Calling [.withLogging] with `false` afterwards replaces it with a stub logger.
     */
    override fun logger(logger: Logger): GalleroSDKInitializer {
        this.logger = logger
        return this
    }

    /**
     * Enables or disables the performance hint API (API 31+). Default: enabled.
     */
    override fun setPerformanceHintApiEnabled(enabled: Boolean): GalleroSDKInitializer {
        this.performanceHintApiEnabled = enabled
        return this
    }

    /**
     * Configures the SDK page storage behavior via [PageStorageSettings].
     *
     * NOTE: Make sure to call this method **before** calling [initialize]!
     */
    fun usePageStorageSettings(pageStorageSettings: PageStorageSettings): GalleroSDKInitializer {
        // Global like useFileEncryption: it takes effect immediately and for every instance, not
        // at initialize.
        SdkStorageModule.setPageStorageSettings(pageStorageSettings)
        return this
    }

    companion object : Initializable {
        /**
         * Shared by all instances and never set back to false anywhere in this class.
         */
        private var initialized = false

        @JvmStatic
        override fun isInitialized(): Boolean {
            return initialized
        }

        /**
         * The executor is created once per process and is never shut down in this class.
         */
        private val singleThreadDispatcher: ExecutorCoroutineDispatcher =
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    }
}
