/*
 * Sets up per-fragment dependencies for NFC passport reading. An optional photo-save callback is
 * created by reflection from a class given at construction. A view model, keyed by its class in
 * the view-model provider map, receives that callback together with the use cases, the MRZ scanner
 * and the dispatchers.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.exceptions.nfc.NfcConfigurationException
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.mrz.MrzScanner
import io.gallero.sdk.ui.view.nfc.NfcPassportViewModel
import io.gallero.sdk.ui.view.nfc.PassportPhotoSaveCallback
import io.gallero.sdk.ui.view.nfc.interactor.CheckNfcStateUseCase
import io.gallero.sdk.ui.view.nfc.interactor.ProcessNfcTagUseCase
import io.gallero.sdk.ui.view.nfc.interactor.SaveNfcPassportImageUseCase

@Module
class NfcPassportModule(
    private val passportPhotoSaveCallbackClass: Class<out PassportPhotoSaveCallback>?
) {

    @PerFragment
    @Provides
    @JvmName("providePassportPhotoSaveCallback\$rtu_ui_bundle_release")
    internal fun providePassportPhotoSaveCallback(): PassportPhotoSaveCallback? {
        return try {
            // A null class gives a null callback rather than an error. Otherwise the class needs a
            // no-argument constructor, which is invoked once per fragment scope.
            passportPhotoSaveCallbackClass?.getDeclaredConstructor()?.newInstance()
        } catch (e: NoSuchMethodException) {
            // Only a missing no-argument constructor becomes a configuration error, as it does for
            // a Java non-static or Kotlin inner class whose constructor takes its outer instance.
            // Other reflection failures propagate unchanged.
            throw NfcConfigurationException(
                "Cannot instantiate callback: make sure that class implementing " +
                        "io.gallero.sdk.ui.view.nfc.PassportPhotoSaveCallback is static (java) " +
                        "or non-inner (Kotlin), has default (empty) constructor and does not touch " +
                        "members of enclosing method or class. " +
                        "See example: https://examples.example/" +
                        "ready-to-use-ui-demo/MainActivity.kt"
            )
        }
    }

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(NfcPassportViewModel::class)
    fun provideNfcPassportViewModel(
        checkNfcStateUseCase: CheckNfcStateUseCase,
        processNfcTagUseCase: ProcessNfcTagUseCase,
        saveNfcPassportImageUseCase: SaveNfcPassportImageUseCase,
        passportPhotoSaveCallback: PassportPhotoSaveCallback?,
        mrzScanner: MrzScanner,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return NfcPassportViewModel(
            checkNfcStateUseCase,
            processNfcTagUseCase,
            saveNfcPassportImageUseCase,
            passportPhotoSaveCallback,
            mrzScanner,
            dispatchersProvider
        )
    }
}
