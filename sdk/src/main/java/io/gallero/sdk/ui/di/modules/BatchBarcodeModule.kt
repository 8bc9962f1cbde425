/*
 * Builds the batch barcode list view model, optionally with a caller-chosen mapper that the module
 * creates by reflection from a Class object. The mapper provider runs first. Its result, which may
 * be null, goes straight into BatchBarcodeListViewModel along with the shared session and
 * dispatchers.
 */
package io.gallero.sdk.ui.di.modules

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
    @JvmName("provideFormattedBarcodeDataMapper\$rtu_ui_bundle_release")
    internal fun provideFormattedBarcodeDataMapper(): FormattedBarcodeDataMapper? {
        // A null class yields a null mapper without any reflection. Otherwise the no-argument
        // declared constructor is invoked, so a Kotlin inner class or a Java non-static nested
        // class fails here, because its constructor takes the enclosing instance.
        return try {
            formattedBarcodeDataMapperClass?.getDeclaredConstructor()?.newInstance()
        } catch (e: NoSuchMethodException) {
            throw BatchBarcodesConfigurationException(
                "Cannot instantiate callback: make sure that class implementing " +
                        "io.gallero.sdk.barcode.entity.FormattedBarcodeDataMapper is static (java) or non-inner (Kotlin), " +
                        "has default (empty) constructor and does not touch members of enclosing method or class. " +
                        "See example: https://sdk-examples.example/ready-to-use-ui-demo/MainActivity.kt"
            )
        }
    }

    @IntoMap
    @ViewModelKey(BatchBarcodeListViewModel::class)
    @Provides
    @PerFragment
    fun provideBatchBarcodeListViewModel(
        dataMapper: FormattedBarcodeDataMapper?,
        barcodeScanningSession: BarcodeScanningSession,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = BatchBarcodeListViewModel(
        dataMapper,
        barcodeScanningSession,
        dispatchersProvider
    )
}
