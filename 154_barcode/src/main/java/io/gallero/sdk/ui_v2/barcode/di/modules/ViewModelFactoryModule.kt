/*
 * Turns the class-keyed map of view model providers registered by BarcodeModule into a
 * ViewModelProvider.Factory.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui_v2.common.di.modules.ViewModelFactory
import javax.inject.Provider

@Module
class ViewModelFactoryModule {

    /**
     * JvmSuppressWildcards stops Kotlin from adding a wildcard to the Provider type, so this
     * parameter matches the map type Dagger generates. Because the method is unscoped, each
     * request builds a new ViewModelFactory.
     */
    @Provides
    fun bindViewModelFactory(providers: Map<Class<out ViewModel?>, @JvmSuppressWildcards Provider<ViewModel?>>):
            ViewModelProvider.Factory = ViewModelFactory(providers)
}
