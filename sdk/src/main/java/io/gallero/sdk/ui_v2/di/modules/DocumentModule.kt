/*
 * Builds the Dagger bindings for the document scanning screens. The module is created with the
 * launch Bundle, the host view model, the scanning flow and the native configuration, and exposes
 * each one as a @PerComposable binding. The view model providers then take these values back as
 * parameters and pick out the parts of the flow that each screen needs. Each provider adds an
 * entry keyed by its view model class to a multibound map, so a factory can look a screen's view
 * model up by class. Every screen view model built from one component gets the same host view
 * model as its camera or scan session.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.analytics.IGalleroAnalyticsTracker
import io.gallero.sdk.di.AssetDependencyStandaloneChecker
import io.gallero.sdk.di.docStraightenerCheckerImpl
import io.gallero.sdk.document.DocumentScannerFrameHandler
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementViewModel
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderViewModel
import io.gallero.sdk.ui_v2.document.screen.review.ReviewViewModel
import io.gallero.sdk.util.snap.SoundController

/**
 * Dagger cannot create this module itself because it has constructor arguments, so the caller must
 * pass an instance when the component is built. The four values then stay fixed for that
 * component.
 */
@Module
internal class DocumentModule(
    private val arguments: Bundle,
    private val baseViewModel: DocumentScannerHostViewModel,
    private val configuration: DocumentScanningFlow,
    private val nativeConfiguration: DocumentNativeConfiguration,
) {
    /**
     * Lets the providers below receive the launch Bundle as a parameter. The acknowledgement,
     * cropping and review providers take it that way, while the camera provider reads the field
     * directly.
     */
    @PerComposable
    @Provides
    @JvmName("provideArgumentsBundle\$rtu_ui_v2_bundle_release")
    internal fun provideArgumentsBundle(): Bundle = arguments

    @PerComposable
    @Provides
    @JvmName("provideDocumentScanningFlow\$rtu_ui_v2_bundle_release")
    internal fun provideDocumentScanningFlow(): DocumentScanningFlow = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): DocumentNativeConfiguration = nativeConfiguration

    @PerComposable
    @Provides
    @JvmName("provideBaseDocumentViewModel\$rtu_ui_v2_bundle_release")
    internal fun provideBaseDocumentViewModel(): DocumentScannerHostViewModel = baseViewModel

    /**
     * Unscoped, so each request builds a new camera view model, asks the factory for a new scanner
     * and creates a new SoundController.
     */
    @Provides
    @IntoMap
    @ViewModelKey(DocumentCameraViewModel::class)
    fun provideDocumentScanningCameraViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        documentScannerFactory: IDocumentScannerFactory,
        documentQualityAnalyzerFactory: IDocumentQualityAnalyzerFactory,
        dispatchersProvider: IDispatchersProvider,
        analyticsTracker: IGalleroAnalyticsTracker,
        context: Context
    ): ViewModel {
        // The scanner result is kept whole. A failed creation gives a null frame handler, and the
        // failure still reaches the view model through its scanner wrapper.
        val scannerResult = documentScannerFactory.create()
        // Sets a shared field on the checker object each time this provider runs, before the view
        // model is built. The cropping provider repeats the assignment, so the field is set
        // whichever of the two screens is created first.
        AssetDependencyStandaloneChecker.docStraightenerChecker = docStraightenerCheckerImpl
        // Flash support comes from the package manager's FEATURE_CAMERA_FLASH check. The quality
        // analyzer is built with the camera screen's own analyzer configuration. Here `arguments`
        // is the module field, because this provider has no Bundle parameter.
        return DocumentCameraViewModel(
            config = configuration.screens.camera,
            appearance = configuration.appearance,
            defaultFilter = configuration.outputSettings.defaultFilter,
            acknowledgmentMode = configuration.screens.camera.acknowledgement.acknowledgementMode,
            contentResolver = context.contentResolver,
            cameraSession = baseViewModel,
            frameHandler = scannerResult.getOrNull()?.let(::DocumentScannerFrameHandler),
            documentScannerWrapper = scannerResult,
            documentQualityAnalyzerWrapper = documentQualityAnalyzerFactory
                .create(configuration.screens.camera.documentQualityAnalyzerConfiguration),
            flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
            ioDispatcher = dispatchersProvider.io,
            backgroundDispatcher = dispatchersProvider.background,
            soundController = SoundController(context),
            analyticsTracker = analyticsTracker,
            arguments = arguments
        )
    }

    /**
     * Maps the appearance colors onto the screen: toolbarBackgroundColor becomes the bottom bar
     * and topBarBackgroundColor the top bar. The reorder, cropping and review providers use the
     * same mapping.
     */
    @Provides
    @IntoMap
    @ViewModelKey(AcknowledgementViewModel::class)
    fun provideAcknowledgementViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        dispatchersProvider: IDispatchersProvider,
        analyticsTracker: IGalleroAnalyticsTracker,
        arguments: Bundle
    ): ViewModel = AcknowledgementViewModel(
        analyticsTracker = analyticsTracker,
        config = configuration.screens.camera.acknowledgement,
        bottomBarBackground = configuration.appearance.toolbarBackgroundColor,
        topBarBackground = configuration.appearance.topBarBackgroundColor,
        scanSession = baseViewModel,
        dispatcher = dispatchersProvider.background,
        arguments = arguments
    )

    /**
     * Reads only the reorderPages screen settings and the two bar colors from the flow, and hands
     * the view model the background dispatcher.
     */
    @Provides
    @IntoMap
    @ViewModelKey(ReorderViewModel::class)
    fun provideReorderViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = ReorderViewModel(
        reorderConfiguration = configuration.screens.reorderPages,
        toolbarBackgroundColor = configuration.appearance.toolbarBackgroundColor,
        topBarBackgroundColor = configuration.appearance.topBarBackgroundColor,
        baseViewModel = baseViewModel,
        bgDispatcher = dispatchersProvider.background
    )

    @Provides
    @IntoMap
    @ViewModelKey(CroppingViewModel::class)
    fun provideCroppingViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        documentScannerFactory: IDocumentScannerFactory,
        documentQualityAnalyzerFactory: IDocumentQualityAnalyzerFactory,
        dispatchersProvider: IDispatchersProvider,
        arguments: Bundle
    ): ViewModel {
        AssetDependencyStandaloneChecker.docStraightenerChecker = docStraightenerCheckerImpl
        // Calls documentScannerFactory.create() again instead of reusing the camera provider's
        // result. Unlike the camera provider, it creates the quality analyzer with no
        // configuration argument. The analysis mode comes from outputSettings, not from the
        // cropping screen settings.
        return CroppingViewModel(
            config = configuration.screens.cropping,
            scanSession = baseViewModel,
            documentScannerWrapper = documentScannerFactory.create(),
            documentAnalysisMode = configuration.outputSettings.documentAnalysisMode,
            documentQualityAnalyzerWrapper = documentQualityAnalyzerFactory.create(),
            bottomBarBackground = configuration.appearance.toolbarBackgroundColor,
            topBarBackground = configuration.appearance.topBarBackgroundColor,
            ioDispatcher = dispatchersProvider.io,
            backgroundDispatcher = dispatchersProvider.background,
            arguments = arguments
        )
    }

    @Provides
    @IntoMap
    @ViewModelKey(ReviewViewModel::class)
    fun provideReviewViewModel(
        baseViewModel: DocumentScannerHostViewModel,
        configuration: DocumentScanningFlow,
        dispatchersProvider: IDispatchersProvider,
        fileIOProcessor: FileIOProcessor,
        arguments: Bundle
    ): ViewModel {
        // A limit of 0 means the number of pages is unlimited
        val pagesScanLimit = configuration.outputSettings.pagesScanLimit.let { if (it == 0) Int.MAX_VALUE else it }
        // For example, a limit of 5 is passed on as 5, while 0 becomes Int.MAX_VALUE so no
        // realistic page count reaches it. Any other value, including a negative one, is passed
        // through unchanged.
        return ReviewViewModel(
            config = configuration.screens.review,
            pagesLimit = pagesScanLimit,
            scanSession = baseViewModel,
            bottomBarBackground = configuration.appearance.toolbarBackgroundColor,
            topBarBackground = configuration.appearance.topBarBackgroundColor,
            backgroundDispatcher = dispatchersProvider.background,
            fileIOProcessor = fileIOProcessor,
            arguments = arguments
        )
    }
}
