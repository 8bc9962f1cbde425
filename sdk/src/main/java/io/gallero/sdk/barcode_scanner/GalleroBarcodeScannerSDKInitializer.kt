/*
 * Collects Barcode SDK settings through chained builder calls. Each call only stores a value on
 * this instance and returns it, and initialize applies them all at once. initialize runs in a
 * fixed order: it installs the chosen logger, loads the native libraries, optionally routes native
 * logs to that logger, sets up licensing and attaches the performance hint manager. It then marks
 * the SDK initialized, prepares TensorFlow, optionally starts GPU model precompilation in the
 * background, builds the SDK with the stored file and PDF settings, and registers image decoders.
 * The initialized flag and the precompilation thread live in the companion object, so every
 * initializer instance shares them.
 */
package io.gallero.sdk.barcode_scanner

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.PerformanceHintManager
import android.util.Log
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.PerformanceHintSessionAdapter
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sdk.Initializable
import io.gallero.sdk.SDKLicenseErrorHandlerImpl
import io.gallero.sdk.GalleroSdkInitializerCommonApi
import io.gallero.sdk.SdkInitializer
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Initializer of Gallero Barcode SDK
 */
class GalleroBarcodeScannerSDKInitializer : SdkInitializer,
    GalleroSdkInitializerCommonApi<GalleroBarcodeScannerSDKInitializer> {

    /**
     * Passed to licensing as it stands in initialize, so it is still null there when license was
     * never called.
     */
    private var license: String? = null

    private var nativeLoggingEnabled = false

    private var loggingEnabled = false
    private var logger: Logger? = null

    private var sdkFilesDirectory: File? = null

    /**
     * Encryption stays off unless useFileEncryption replaces these settings.
     */
    private var fileStorageSettings: FileStorageSettings = FileStorageSettings.Builder().useFileEncryption(false).build()

    private var pdfImagesExtractorSettings: PdfImagesExtractorSettings =
        PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    private var licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null
    private var xnnpackAccelerationAllowed = true
    private var gpuAccelerationAllowed = true
    private var gpuMlModelsPrecompilationRequested = false
    internal var precompilingCallback: (() -> Unit)? = null

    private var performanceHintApiEnabled: Boolean = true

    override fun withLogging(
        useLog: Boolean,
        enableNativeLogging: Boolean,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        // The warning goes to the Android log whenever logging is switched on; no build type is
        // checked here.
        if (useLog) {
            Log.w("Gallero Barcode SDK", "Logging enabled in non-debug build, consider switching it off")
        }
        this.loggingEnabled = useLog
        this.nativeLoggingEnabled = enableNativeLogging

        // Disabling stores a StubLogger, and initialize prefers a stored logger over the
        // loggingEnabled flag. A later logger call replaces it, and calling this with false after
        // logger discards the custom logger.
        if (!useLog) {
            this.logger = StubLogger()
        }
    }

    /**
     * Provide the Gallero SDK license key
     *
     * @param application application context
     * @param license the Gallero SDK license key
     */
    fun license(
        application: Application,
        license: String,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        this.license = license
    }

    /**
     * Sets a custom handler for license errors.
     *
     * @param licenseErrorHandler implementation of the IGalleroSDKLicenseErrorHandler interface
     */
    fun licenseErrorHandler(
        licenseErrorHandler: IGalleroSDKLicenseErrorHandler,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        this.licenseErrorHandler = licenseErrorHandler
    }

    /**
     * Allows or restricts the XNNPACK acceleration.
     *
     * Passing false here disables the acceleration.
     */
    fun allowXnnpackAcceleration(
        enable: Boolean,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        this.xnnpackAccelerationAllowed = enable
    }

    /**
     * Allows or restricts the GPU acceleration explicitly.
     */
    fun allowGpuAcceleration(
        enable: Boolean,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        this.gpuAccelerationAllowed = enable
    }

    /**
     * Requests precompiling of the ML models for the current device GPU.
     *
     * The precompilation is launched on a background thread during [initialize];
     * [precompilingCallback] is stored for the precompilation task.
     */
    fun precompileGpuMlModels(
        precompilingCallback: () -> Unit = ::doNothing,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        // Nothing runs here; initialize checks the flag and launches the work.
        this.precompilingCallback = precompilingCallback
        this.gpuMlModelsPrecompilationRequested = true
    }

    override fun initialize(application: Application): LicenseInfo {

        // Init logging first
        if (logger != null) {
            // A stored logger, whether custom or the StubLogger from withLogging(false), wins over
            // the loggingEnabled flag. The logger is installed first, so loggerInstance below and
            // the license error handler get the chosen one.
            LoggerProvider.setLogger(logger!!)
        } else if (loggingEnabled) {
            LoggerProvider.setLogger(DebugLog(application))
        } else {
            LoggerProvider.setLogger(StubLogger())
        }

        // Loaded on every initialize call, after the logger is installed and before the native log
        // bridge is attached.
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")

        // send native C++ logs to Java logger
        val loggerInstance = LoggerProvider.getLogger()
        if (nativeLoggingEnabled) {
            NativeLogger.setNativeLogger(loggerInstance)
        }

        // Check and initialize licensing:
        SapSingleton.initializeSapManager(application, license)
        val sapManager = SapSingleton.getInstance()
        sapManager.setLicenseErrorHandler(SDKLicenseErrorHandlerImpl(licenseErrorHandler, loggerInstance))
        // Runs only on API 31 (S) and newer, and only if not disabled through
        // setPerformanceHintApiEnabled. The as? cast passes null if the service is missing or of
        // another type.
        if (performanceHintApiEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PerformanceHintSessionAdapter.performanceHintManager =
                application.getSystemService(Context.PERFORMANCE_HINT_SERVICE) as? PerformanceHintManager
        }
        // The shared flag is set before TensorFlow and the SDK are prepared. isInitialized
        // therefore reports true while the remaining steps run, and stays true if one of them
        // throws.
        initialized = true
        TensorFlowUtils.prepareTensorFlow(
            allowXnnpackAcceleration = this.xnnpackAccelerationAllowed,
            allowGpuAcceleration = this.gpuAccelerationAllowed,
        )
        if (this.gpuMlModelsPrecompilationRequested) {
            // MainScope supplies the scope, but the single-thread dispatcher moves the block off
            // the main thread. Precompilations from repeated initialize calls run one after
            // another, and initialize returns without waiting for them.
            MainScope().launch(
                context = singleThreadDispatcher,
                block = precompileGpuMlModelsBlock(
                    application = application,
                    sdkInitializer = this,
                ),
            )
        }

        val licenseInfo = sapManager.licenseInfo
        // Built with the stored directory, storage and PDF extractor settings, the same fields the
        // DI module reads from its Configuration to pick the storage path, file IO processor and
        // extractor.
        GalleroBarcodeScannerSDK(
            context = application,
            configuration = GalleroBarcodeScannerSDK.Configuration(
                sdkFilesDirectory = sdkFilesDirectory,
                fileStorageSettings = fileStorageSettings,
                pdfImagesExtractorSettings = pdfImagesExtractorSettings
            )
        )

        loggerInstance.i(LOGGER_TAG, licenseInfo.licenseStatusMessage)

        // The processor's useEncryption flag decides whether ImageRef also gets it as the storage
        // crypting provider; platform decoders are registered either way.
        val fileIOProcessor: FileIOProcessor = GalleroBarcodeScannerSDK(application).fileIOProcessor()
        if (fileIOProcessor.useEncryption) {
            ImageRef.CREATOR.setStorageCryptingProvider(fileIOProcessor)
        }
        ImageRef.CREATOR.registerPlatformImageDecoders()
        return licenseInfo
    }

    /**
     * Set the custom folder where the SDK file storage is located.
     */
    fun sdkFilesDirectory(
        application: Application,
        sdkFilesDirectory: File,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        this.sdkFilesDirectory = sdkFilesDirectory
    }

    /*
     * Allows disabling/enabling of the encryption for storage files.
     * Optionally, a FileIOProcessor implementation may be provided to allow custom encoding of the storage file
     */
    @Suppress("unused")
    fun useFileEncryption(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor? = null,
    ): GalleroBarcodeScannerSDKInitializer = apply {
        // Settings are rebuilt from a fresh builder, so a custom processor from an earlier call is
        // dropped unless passed again. With encryption off, a custom processor is stored but the
        // DI module uses DefaultFileIOProcessor instead.
        val builder = FileStorageSettings.Builder().useFileEncryption(enableFileEncryption)
        fileIOProcessor?.let { builder.useCustomFileIOProcessor(it) }
        this.fileStorageSettings = builder.build()
    }

    fun pdfImagesExtractorType(type: PdfImagesExtractor.Type): GalleroBarcodeScannerSDKInitializer = apply {
        // copy keeps the other extractor settings and changes only the type.
        pdfImagesExtractorSettings = pdfImagesExtractorSettings.copy(extractorType = type)
    }

    /**
     * Sets custom logger that will receive all SDK log messages (and native logs if they enabled).
     * This method overrides value set by [withLogging(...)]
     */
    override fun logger(logger: Logger): GalleroBarcodeScannerSDKInitializer = apply {
        this.logger = logger
    }

    override fun setPerformanceHintApiEnabled(enabled: Boolean): GalleroBarcodeScannerSDKInitializer = apply {
        this.performanceHintApiEnabled = enabled
    }

    companion object : Initializable {

        /**
         * Created once with the companion object, so all initializer instances queue their
         * precompilation on this one thread.
         */
        private val singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        private const val LOGGER_TAG = "GalleroSDKInitializer"

        /**
         * Set only by initialize and never reset in this class.
         */
        private var initialized = false

        @JvmStatic
        override fun isInitialized(): Boolean = initialized

        /**
         * Default precompilation callback when the caller passes none.
         */
        private fun doNothing() {
        }
    }

}
