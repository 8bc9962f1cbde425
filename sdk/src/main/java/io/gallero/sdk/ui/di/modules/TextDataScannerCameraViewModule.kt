/*
 * Registers the text-data scanner camera view model, created from an injected generic text
 * recognizer, in the view-model provider map under its own class key, one instance per fragment
 * scope.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel

@Module
class TextDataScannerCameraViewModule {

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(TextDataScannerCameraViewModel::class)
    fun provideTextDataScannerViewModel(
        genericTextRecognizer: GenericTextRecognizer
    ): ViewModel = TextDataScannerCameraViewModel(genericTextRecognizer)
}
