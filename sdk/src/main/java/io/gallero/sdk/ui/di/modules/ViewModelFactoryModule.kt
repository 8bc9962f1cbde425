/*
 * Merges the class-keyed view-model providers that the other modules contribute into a single
 * fragment-scoped ViewModelProvider.Factory.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Module
import dagger.Provides

import io.gallero.sdk.ui.di.PerFragment

import javax.inject.Provider

@Module
class ViewModelFactoryModule{
    @PerFragment
    @Provides
    fun bindViewModelFactory(
        providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
    ): ViewModelProvider.Factory {
        return ViewModelFactory(providers)
    }
}
