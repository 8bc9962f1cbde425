package io.gallero.sdk.ui_v2.common.di.modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import javax.inject.Provider

/**
 * Creates a screen's view models from the providers its Dagger component binds with
 * [io.gallero.sdk.ui_v2.common.di.ViewModelKey]. The saved state of the requesting owner is put in
 * [savedStateHandleHolder] first, so the view model's providers can read it.
 */
class ViewModelFactory(
    private val providerMap: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>,
    private val savedStateHandleHolder: SavedStateHandleHolder,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        savedStateHandleHolder.savedStateHandle = extras.createSavedStateHandle()
        return create(modelClass)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val provider = providerMap[modelClass]
            ?: providerMap.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("Unknown view model class $modelClass")
        return provider.get() as T
    }
}
