/*
 * Supplies a WorkflowScannersFactory to Dagger by passing the Application to WorkflowModule's
 * provideWorkflowScannersFactory$rtu_ui_bundle_release. get takes the Application from its
 * provider and routes it through the static method. That method calls the module and throws a
 * NullPointerException if it returned null.
 */
package io.gallero.sdk.ui.di.modules;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WorkflowModule_ProvideWorkflowScannersFactory$rtu_ui_bundle_releaseFactory implements Factory<WorkflowScannersFactory> {
  private final WorkflowModule module;

  // The Application is fetched on each get rather than stored when this factory is constructed.
  private final Provider<Application> applicationProvider;

  public WorkflowModule_ProvideWorkflowScannersFactory$rtu_ui_bundle_releaseFactory(
      WorkflowModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WorkflowScannersFactory get() {
    return provideWorkflowScannersFactory$rtu_ui_bundle_release(module, applicationProvider.get());
  }


  public static WorkflowModule_ProvideWorkflowScannersFactory$rtu_ui_bundle_releaseFactory create(
      WorkflowModule module, Provider<Application> applicationProvider) {
    return new WorkflowModule_ProvideWorkflowScannersFactory$rtu_ui_bundle_releaseFactory(module, applicationProvider);
  }


  public static WorkflowScannersFactory provideWorkflowScannersFactory$rtu_ui_bundle_release(
      WorkflowModule instance, Application application) {
    // The module receives the Application unchanged, and only its return value is checked for
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkflowScannersFactory$rtu_ui_bundle_release(application));
  }

}
