/*
 * Builds one ViewModelProvider.Factory per component from the map filled by the @IntoMap
 * view-model bindings, keyed by view-model class. @JvmSuppressWildcards keeps the Provider type
 * exact so Dagger matches the map binding.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.ViewModelFactory
import javax.inject.Provider

@Module
class ViewModelFactoryModule {
    @Provides
    @PerFragment
    fun bindViewModelFactory(providers: Map<Class<out ViewModel?>, @JvmSuppressWildcards Provider<ViewModel>>): ViewModelProvider.Factory {
        return ViewModelFactory(providers)
    }
}
