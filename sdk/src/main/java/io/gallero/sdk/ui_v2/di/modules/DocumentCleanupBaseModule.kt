/*
 * Supplies the graph for the standalone document cleanup flow. The cleanup configuration and
 * native configuration passed to the constructor are exposed as PerComposable-scoped bindings, so
 * one scope shares one instance of each. DocumentCleanupHostViewModel is added to the ViewModel
 * map under its own class key. Its provider takes the cleanup configuration back from the graph
 * along with document and page storage, page storage settings, file I/O and the document API, and
 * hands the ViewModel only the io and background dispatchers from IDispatchersProvider.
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
import io.gallero.sdk.persistence.page.PageStorageSettings
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.configuration.DocumentCleanupStandaloneConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.screen.DocumentCleanupHostViewModel

@Module
internal class DocumentCleanupBaseModule(
    private val configuration: DocumentCleanupStandaloneConfiguration,
    private val nativeConfiguration: DocumentNativeConfiguration,
) {
    @PerComposable
    @Provides
    @JvmName("provideDocumentCleanupConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideDocumentCleanupConfiguration() = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration() = nativeConfiguration

    /**
     * Unscoped, so each time Dagger invokes this provider it constructs a new host. Unlike the
     * scanning host, this one receives pageStorageSettings and gets no main dispatcher.
     */
    @ViewModelKey(DocumentCleanupHostViewModel::class)
    @IntoMap
    @Provides
    fun provideDocumentCleanupBaseViewModel(
        configuration: DocumentCleanupStandaloneConfiguration,
        dispatchersProvider: IDispatchersProvider,
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        pageStorageSettings: PageStorageSettings,
        fileIOProcessor: FileIOProcessor,
        documentApi: DocumentApi,
    ): ViewModel = DocumentCleanupHostViewModel(
        configuration = configuration,
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        pageStorageSettings = pageStorageSettings,
        fileIOProcessor = fileIOProcessor,
        documentApi = documentApi,
        ioDispatcher = dispatchersProvider.io,
        backgroundDispatcher = dispatchersProvider.background
    )
}
