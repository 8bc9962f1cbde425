/*
 * Adds the text pattern camera ViewModel, built from the TextPatternScanner binding, to the
 * ViewModel map keyed by class. @PerActivity makes the component return one cached instance for
 * its lifetime.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.textpattern.TextPatternScanner
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel

@Module
class TextPatternScannerCameraViewModule {

    @Provides
    @PerActivity
    @IntoMap
    @ViewModelKey(TextPatternScannerCameraViewModel::class)
    fun provideTextPatternScannerViewModel(textPatternScanner: TextPatternScanner): ViewModel =
        TextPatternScannerCameraViewModel(textPatternScanner)
}
