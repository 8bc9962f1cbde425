/*
 * Provides the standalone cropping host. The constructor's cropping and document native
 * configurations are exposed as per-composable bindings. A ViewModel provider builds
 * CroppingHostViewModel from the cropping configuration, document and page file storage, the file
 * I/O processor, the document API and three dispatchers.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.docprocessing.DocumentApi
import io.gallero.sdk.persistence.document.DocumentStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.page.PageFileStorage
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.CroppingStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.CroppingHostViewModel

@Module
class CroppingBaseModule(
    private val configuration: CroppingStandaloneConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration
) {

    /**
     * Returns the same instance for the whole scope; this is the configuration the host view model
     * provider below receives.
     */
    @Provides
    @PerComposable
    @JvmName("provideCroppingConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideCroppingConfiguration(): CroppingStandaloneConfiguration {
        return this.configuration
    }

    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): DocumentNativeConfiguration {
        return this.nativeConfiguration
    }

    /**
     * The method has no scope, so each request creates a new host view model. It receives all
     * three dispatchers (io, background and main) from one IDispatchersProvider. The scanner
     * providers in BarcodeModule, CheckModule and CreditCardModule pass only the background one.
     */
    @Provides
    @IntoMap
    @ViewModelKey(CroppingHostViewModel::class)
    fun provideCroppingBaseViewModel(
        configuration: CroppingStandaloneConfiguration,
        dispatchersProvider: IDispatchersProvider,
        documentStorage: DocumentStorage,
        documentApi: DocumentApi,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor
    ): ViewModel {

        val croppingHostVM: CroppingHostViewModel = CroppingHostViewModel(
            configuration = configuration,
            documentStorage = documentStorage,
            pageFileStorage = pageFileStorage,
            fileIOProcessor = fileIOProcessor,
            documentApi = documentApi,
            ioDispatcher = dispatchersProvider.io,
            backgroundDispatcher = dispatchersProvider.background,
            mainDispatcher = dispatchersProvider.main
        )
        return croppingHostVM
    }
}
