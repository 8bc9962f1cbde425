/*
 * Supplies the batch list view model and the optional mapper it receives. The mapper is created by
 * reflection from a Class passed in at construction, so callers configure it as a plain class
 * reference. A null class means there is no mapper, and null is passed on to the view model.
 */
package io.gallero.sdk.ui.barcode_scanner.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper
import io.gallero.sdk.exceptions.barcode.BatchBarcodesConfigurationException
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel

@Module
class BatchBarcodeModule(
    private val formattedBarcodeDataMapperClass: Class<out FormattedBarcodeDataMapper>?
) {
    @Provides
    @PerFragment
    @JvmName("provideFormattedBarcodeDataMapper\$gallero_barcode_scanner_sdk_ui_release")
    internal fun provideFormattedBarcodeDataMapper(): FormattedBarcodeDataMapper? {
        // Reflection needs a declared zero-argument constructor. An inner class or a class whose
        // constructors all take parameters has none, and the resulting NoSuchMethodException is
        // rethrown as a configuration error that explains this requirement. Other reflection
        // failures, such as a constructor that throws, are not caught here and propagate
        // unchanged.
        return try {
            // A null class stops at the first ?. and yields null without any reflection.
            formattedBarcodeDataMapperClass?.getDeclaredConstructor()?.newInstance()
        } catch (e: NoSuchMethodException) {
            throw BatchBarcodesConfigurationException(
                "Cannot instantiate callback: make sure that class implementing io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper is static (java) or non-inner (Kotlin), has default (empty) constructor and does not touch members of enclosing method or class. See example: https://examples.example/sdk-example-android/ready-to-use-ui-demo/MainActivity.kt"
            )
        }
    }

    @Provides
    @IntoMap
    @ViewModelKey(BatchBarcodeListViewModel::class)
    @PerFragment
    fun provideBatchBarcodeListViewModel(
        dataMapper: FormattedBarcodeDataMapper?,
        barcodeScanningSession: BarcodeScanningSession, dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return BatchBarcodeListViewModel(dataMapper, barcodeScanningSession, dispatchersProvider)
    }
}
