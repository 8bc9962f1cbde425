/*
 * Registers BusinessCardsScannerViewModel in the ViewModelKey map, built from the multiple-objects
 * detector and the detect-and-save use case taken from the graph. Because of the fragment scope,
 * one instance is made per fragment component and reused by later lookups in it.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.interactor.DetectSaveMultipleObjectsUseCase
import io.gallero.sdk.ui.view.multiple_objects.BusinessCardsScannerViewModel

@Module
internal class BusinessCardsScannerViewModule {


    @IntoMap
    @ViewModelKey(BusinessCardsScannerViewModel::class)
    @Provides
    @PerFragment
    fun provideBusinessCardsScannerViewModel(
        multipleObjectsDetector: MultipleObjectsDetector,
        detectSaveMultipleObjectsUseCase: DetectSaveMultipleObjectsUseCase
    ): ViewModel = BusinessCardsScannerViewModel(
        multipleObjectsDetector,
        detectSaveMultipleObjectsUseCase
    )
}
