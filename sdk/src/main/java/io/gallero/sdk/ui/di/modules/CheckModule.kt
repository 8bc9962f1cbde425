package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.check.CheckScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.check.CheckCameraViewModel

/**
 * Contributes the check camera view model, over the scanner that the SDK UI component hands out.
 */
@Module
class CheckModule {

    @PerActivity
    @IntoMap
    @Provides
    @ViewModelKey(CheckCameraViewModel::class)
    fun provideCheckCameraViewModel(checkScanner: CheckScanner, dispatchers: IDispatchersProvider): ViewModel =
        CheckCameraViewModel(checkScanner, dispatchers)
}
