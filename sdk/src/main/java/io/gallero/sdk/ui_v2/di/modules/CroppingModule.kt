/*
 * Builds the crop step's dependencies on top of an existing CroppingHostViewModel. The module is
 * given that host instance, an arguments Bundle and both configurations, and exposes each one as a
 * per-composable binding. The CroppingViewModel provider takes the host through that binding as
 * its scan session, so cropping works against the host's own state. It pairs the host with a
 * document scanner, a quality analyzer, appearance colours and dispatchers.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.os.Bundle
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.di.docStraightenerCheckerImpl
import io.gallero.sdk.di.AssetDependencyStandaloneChecker
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory
import io.gallero.sdk.documentscanner.IDocumentScannerFactory
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel

@Module
internal class CroppingModule(
    private val arguments: Bundle,
    private val baseViewModel: CroppingHostViewModel,
    private val configuration: CroppingStandaloneConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration
    ) {

    @Provides
    @PerComposable
    @JvmName("provideArgumentsBundle\$rtu_ui_v2_bundle_release")
    internal fun provideArgumentsBundle(): Bundle {
        return this.arguments
    }

    @Provides
    @PerComposable
    @JvmName("provideConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideConfiguration(): CroppingStandaloneConfiguration {
        return this.configuration
    }

    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): DocumentNativeConfiguration {
        return this.nativeConfiguration
    }

    /**
     * Returns the instance given to the constructor rather than building one, which links the crop
     * view model to the host it belongs to.
     */
    @Provides
    @PerComposable
    @JvmName("provideBaseViewModel\$rtu_ui_v2_bundle_release")
    internal fun provideBaseViewModel(): CroppingHostViewModel {
        return baseViewModel
    }

    /**
     * The method has no scope, so every request creates new scanner and analyzer wrappers through
     * their factories, and the shared checker assignment below runs again each time.
     */
    @Provides
    @IntoMap
    @ViewModelKey(CroppingViewModel::class)
    fun provideCroppingViewModel(
        baseViewModel: CroppingHostViewModel,
        configuration: CroppingStandaloneConfiguration,
        documentScannerFactory: IDocumentScannerFactory,
        documentQualityAnalyzerFactory: IDocumentQualityAnalyzerFactory,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        // Register the asset checker for the document straightener before cropping starts
        AssetDependencyStandaloneChecker.docStraightenerChecker = docStraightenerCheckerImpl
        // The view model gets a new Bundle holding only pageIdArg, taken from
        // configuration.pageUuid. It does not get the Bundle this module was constructed with and
        // exposes through provideArgumentsBundle.
        return CroppingViewModel(
            config = configuration.cropping,
            scanSession = baseViewModel,
            documentScannerWrapper = documentScannerFactory.create(),
            documentAnalysisMode = configuration.documentAnalysisMode,
            documentQualityAnalyzerWrapper = documentQualityAnalyzerFactory.create(),
            bottomBarBackground = configuration.appearance.bottomBarBackgroundColor,
            topBarBackground = configuration.appearance.topBarBackgroundColor,
            ioDispatcher = dispatchersProvider.io,
            backgroundDispatcher = dispatchersProvider.background,
            arguments = Bundle().apply {
                putString("pageIdArg", configuration.pageUuid)
            }
        )
    }
}
