/*
 * Contributes DocumentCleanupCustomUiViewModel to the ViewModel map under its class key, built
 * from an injected IDocumentCleanupFactory and the background dispatcher of IDispatchersProvider;
 * the module holds no constructor state, so all inputs come from bindings elsewhere in the graph.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.ui_v2.document.screen.documentcleanup.DocumentCleanupCustomUiViewModel

@Module
internal class DocumentCleanupCustomUIModule {

    @ViewModelKey(DocumentCleanupCustomUiViewModel::class)
    @IntoMap
    @Provides
    fun provideDocumentCleanupCustomUiViewModel(
        documentCleanupFactory: IDocumentCleanupFactory,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return DocumentCleanupCustomUiViewModel(
            backgroundDispatcher = dispatchersProvider.background,
            documentCleanupFactory = documentCleanupFactory
        )
    }

}
