/*
 * Registers MedicalCertificateCameraViewModel in the ViewModelKey map with the medical certificate
 * scanner and the dispatchers provider. Its provider is the only one in these modules scoped with
 * PerActivity rather than PerFragment, so the cached instance lives as long as the activity-scoped
 * component.
 */
package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.medicalcertificate.MedicalCertificateScanner
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerActivity
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel

@Module
class MedicalCertificateCameraViewModule {

    /**
     * One view model per activity scope, on the scanner that the SDK UI component hands out.
     */
    @IntoMap
    @ViewModelKey(MedicalCertificateCameraViewModel::class)
    @Provides
    @PerActivity
    fun provideMedicalCertificateScannerViewModel(
        medicalCertificateScanner: MedicalCertificateScanner,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel = MedicalCertificateCameraViewModel(medicalCertificateScanner, dispatchersProvider)
}
