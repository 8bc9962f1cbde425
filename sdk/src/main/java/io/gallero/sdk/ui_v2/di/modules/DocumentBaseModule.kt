/*
 * Supplies the dependency graph for the document scanning flow with the flow and native
 * configurations handed to the module's constructor, and registers a DocumentScannerHostViewModel
 * factory in the graph's ViewModel map under that class's key. The two configuration providers are
 * PerComposable-scoped, so every request inside one such scope gets these same instances. The
 * ViewModel provider receives them back from the graph as parameters. It also takes storage, file
 * I/O, document API and dispatcher bindings that this module does not declare, so the surrounding
 * component has to supply them.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.lifecycle.SavedStateHandle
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
import io.gallero.sdk.ui_v2.document.configuration.DocumentNativeConfiguration
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel

@Module
internal class DocumentBaseModule(
    private val configuration: DocumentScanningFlow,
    private val nativeConfiguration: DocumentNativeConfiguration,
) {
    @PerComposable
    @Provides
    @JvmName("provideDocumentScanningFlow\$rtu_ui_v2_bundle_release")
    internal fun provideDocumentScanningFlow() = configuration

    @PerComposable
    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration() = nativeConfiguration

    /**
     * This provider has no scope annotation, so Dagger runs it again each time the binding is
     * requested. Each run builds a new host ViewModel, and the three dispatchers are read from one
     * IDispatchersProvider and passed separately as io, background and main.
     */
    @ViewModelKey(DocumentScannerHostViewModel::class)
    @IntoMap
    @Provides
    fun provideDocumentScanningBaseViewModel(
        configuration: DocumentScanningFlow,
        nativeConfiguration: DocumentNativeConfiguration,
        dispatchersProvider: IDispatchersProvider,
        documentStorage: DocumentStorage,
        pageFileStorage: PageFileStorage,
        pageStorageSettings: PageStorageSettings,
        fileIOProcessor: FileIOProcessor,
        documentApi: DocumentApi,
        savedStateHandle: SavedStateHandle,
    ): ViewModel = DocumentScannerHostViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        documentStorage = documentStorage,
        pageFileStorage = pageFileStorage,
        fileIOProcessor = fileIOProcessor,
        documentApi = documentApi,
        ioDispatcher = dispatchersProvider.io,
        backgroundDispatcher = dispatchersProvider.background,
        mainDispatcher = dispatchersProvider.main
    )
}
