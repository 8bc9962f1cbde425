/*
 * Builds the fragment-scoped workflow camera view model. A scanners factory is created from the
 * application and the optional angle and size score thresholds passed at construction. It is then
 * extended with caller-supplied scanner classes mapped by workflow step class. The view model
 * receives that factory, the use cases for saving, detection, draft removal and page finalization,
 * and the dispatchers provider.
 */
package io.gallero.sdk.ui.di.modules

import android.app.Application

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.ui.coroutines.IDispatchersProvider
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.ViewModelKey
import io.gallero.sdk.ui.entity.workflow.WorkflowScanner
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.entity.workflow.WorkflowStep
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase
import io.gallero.sdk.ui.view.interactor.SaveCameraFrameUseCase
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase
import io.gallero.sdk.ui.view.interactor.WorkflowDetectionUseCase
import io.gallero.sdk.ui.view.workflow.WorkflowCameraViewModel

import java.util.HashMap

@Module
class WorkflowModule(
    private val customWorkflowScanners: HashMap<Class<out WorkflowStep>, Class<out WorkflowScanner>> = HashMap(),
    private val acceptedAngleScore: Double?,
    private val acceptedSizeScore: Double?
) {

    @PerFragment
    @Provides
    @JvmName("provideWorkflowScannersFactory\$rtu_ui_bundle_release")
    internal fun provideWorkflowScannersFactory(application: Application): WorkflowScannersFactory {
        return WorkflowScannersFactory(application, acceptedAngleScore, acceptedSizeScore).apply {
            // Custom scanners are added right after construction, on the same scoped instance that
            // the view model provider below receives.
            addScanners(customWorkflowScanners)
        }
    }

    @PerFragment
    @IntoMap
    @Provides
    @ViewModelKey(WorkflowCameraViewModel::class)
    fun provideWorkflowCameraViewModel(
        workflowScannersFactory: WorkflowScannersFactory,
        saveTakenPictureUseCase: SaveTakenPictureUseCase,
        saveCameraFrameUseCase: SaveCameraFrameUseCase,
        workflowDetectionUseCase: WorkflowDetectionUseCase,
        removeDraftPageUseCase: RemoveDraftPageUseCase,
        finalizePagesUseCase: FinalizePagesUseCase,
        dispatchersProvider: IDispatchersProvider
    ): ViewModel {
        return WorkflowCameraViewModel(
            workflowScannersFactory = workflowScannersFactory,
            saveTakenPictureUseCase = saveTakenPictureUseCase,
            saveCameraFrameUseCase = saveCameraFrameUseCase,
            workflowDetectionUseCase = workflowDetectionUseCase,
            removeDraftPageUseCase = removeDraftPageUseCase,
            finalizePagesUseCase = finalizePagesUseCase,
            dispatchersProvider = dispatchersProvider
        )
    }
}
