package io.gallero.sdk.ui_v2.common.viewmodel

import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject

/** Injection target of the screens' Dagger components: receives their view model factory. */
class ViewModelInjector {
    @Inject
    lateinit var factory: ViewModelProvider.Factory
}
