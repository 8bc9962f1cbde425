/*
 * Maps a requested ViewModel class to one of the injected providers and returns whatever that
 * provider gives.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import javax.inject.Provider

/**
 * A `ViewModelProvider.Factory` that creates ViewModels from the injected providers.
 */
@Suppress("UNCHECKED_CAST")
internal class ViewModelFactory constructor(
        private val providers: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Looks for an exact key first. Otherwise it takes the first registered class that is a
        // subtype of modelClass, in the map's iteration order, so asking for a base class returns
        // whichever matching subclass comes first.
        var provider = providers[modelClass]
        if (provider == null) {
            for ((key, value) in providers) {
                if (modelClass.isAssignableFrom(key)) {
                    provider = value
                    break
                }
            }
        }
        if (provider == null) {
            throw IllegalStateException("unknown model class $modelClass")
        }
        // No instance is kept here; the provider decides whether get returns a new or a shared
        // object.
        return provider.get() as T
    }

}
