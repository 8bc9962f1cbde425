/*
 * Builds the ViewModelProvider.Factory for the screens from every view model provider contributed
 * to the map, such as those in the text pattern and VIN modules. A single per-composable
 * SavedStateHandleHolder is shared with that factory.
 */
package io.gallero.sdk.ui_v2.di.modules

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder
import io.gallero.sdk.ui_v2.common.di.modules.ViewModelFactory
import javax.inject.Provider

@Module
internal class ViewModelFactoryModule {

    @PerComposable
    @Provides
    fun provideSavedStateHandleHolder(): SavedStateHandleHolder {
        return SavedStateHandleHolder()
    }

    /**
     * This binding is unscoped, so each injection reads whatever handle the shared holder carries
     * at that moment.
     */
    @Provides
    fun provideSavedStateHandle(
        holder: SavedStateHandleHolder
    ): SavedStateHandle {
        return holder.savedStateHandle
    }

    @Provides
    fun bindViewModelFactory(
        providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
        savedStateHandleHolder: SavedStateHandleHolder
    ): ViewModelProvider.Factory {
        return ViewModelFactory(
            providerMap = providers,
            savedStateHandleHolder = savedStateHandleHolder
        )
    }
}
