package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.mc.MedicalCertificateCameraViewModel

import javax.inject.Named

@Module
class MedicalCertificateCameraViewModule {

    /**
     * Selects the repository whose acceptedType is MedicalCertificateRecognizerResult. first
     * throws NoSuchElementException if none was contributed to the set.
     */
    @Provides
    @PerFragment
    @Named("MedicalCertificateRecognizerResult")
    internal fun provideMedicalCertificateRecognizerResultRepository(
        repositories: Set<@JvmSuppressWildcards ResultRepository<Any>>
    ): ResultRepository<Any> =
        repositories.first { it.acceptedType == MedicalCertificateRecognizerResult::class.java }

    /**
     * The "MedicalCertificateRecognizerResult" qualifier must match the provider above, otherwise
     * no ResultRepository<Any> can be injected; one instance per fragment scope.
     */
    @IntoMap
    @ViewModelKey(MedicalCertificateCameraViewModel::class)
    @Provides
    @PerFragment
    fun provideMedicalCertificateRecognizerViewModel(
        medicalCertificateRecognizer: MedicalCertificateRecognizer,
        dispatchersProvider: IDispatchersProvider,
        @Named("MedicalCertificateRecognizerResult") mcScannerResultRepository: ResultRepository<Any>
    ): ViewModel = MedicalCertificateCameraViewModel(
        medicalCertificateRecognizer,
        dispatchersProvider,
        mcScannerResultRepository
    )
}
