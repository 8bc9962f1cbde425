/*
 * PerFragment-scoped Dagger graph for WorkflowCameraFragment, built from WorkflowModule, the
 * view-model factory, permissions and dispatchers modules over SDKUIComponent. Besides members
 * injection, it hands out a WorkflowScannersFactory directly.
 */
package io.gallero.sdk.ui.di.components

import dagger.Component

import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.di.modules.DispatchersModule
import io.gallero.sdk.ui.di.modules.PermissionsModule
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule
import io.gallero.sdk.ui.di.modules.WorkflowModule
import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory
import io.gallero.sdk.ui.view.workflow.WorkflowCameraFragment

/**
 * Inject into WorkflowCameraFragment
 */
@PerFragment
@Component(
    dependencies = [SDKUIComponent::class],
    modules = [WorkflowModule::class, ViewModelFactoryModule::class, PermissionsModule::class, DispatchersModule::class]
)
interface WorkflowCameraComponent {

    /**
     * Provision method: callers holding this component get the factory from the graph without
     * injecting a fragment.
     */
    fun provideWorkflowScannersFactory(): WorkflowScannersFactory

    fun inject(workflowCameraFragment: WorkflowCameraFragment)

}
