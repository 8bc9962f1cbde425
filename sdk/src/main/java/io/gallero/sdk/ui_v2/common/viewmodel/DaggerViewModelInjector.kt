package io.gallero.sdk.ui_v2.common.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/**
 * Hands out the view model factory of a screen's Dagger component, built for the given navigation
 * arguments (see [LocalViewModelInjector] and [galleroViewModel]).
 */
interface DaggerViewModelInjector {
    fun getFactory(arguments: Bundle): ViewModelProvider.Factory
}
