/*
 * Hands a WorkflowScannersFactory to Dagger: get() goes through provideInstance, which reads the
 * Application from its provider on each call and passes it to the module's provide method through
 * the static proxy. Nothing is cached here, so each get() asks the module again.
 */
package io.gallero.sdk.ui.di.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory;

import javax.inject.Provider;

public final class WorkflowModule_ProvideWorkflowScannersFactory$gallero_sdk_ui_releaseFactory implements Factory<WorkflowScannersFactory> {
  private final WorkflowModule module;

  /**
   * Queried only inside get(), so the Application is looked up when a value is requested, not when
   * this factory is created.
   */
  private final Provider<Application> applicationProvider;

  public WorkflowModule_ProvideWorkflowScannersFactory$gallero_sdk_ui_releaseFactory(
      WorkflowModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WorkflowScannersFactory get() {
    return provideInstance(module, applicationProvider);
  }

  public static WorkflowScannersFactory provideInstance(WorkflowModule module,
      Provider<Application> applicationProvider) {
    return proxyProvideWorkflowScannersFactory$gallero_sdk_ui_release(module, applicationProvider.get());
  }

  public static WorkflowModule_ProvideWorkflowScannersFactory$gallero_sdk_ui_releaseFactory create(
      WorkflowModule module, Provider<Application> applicationProvider) {
    return new WorkflowModule_ProvideWorkflowScannersFactory$gallero_sdk_ui_releaseFactory(module, applicationProvider);
  }

  public static WorkflowScannersFactory proxyProvideWorkflowScannersFactory$gallero_sdk_ui_release(
      WorkflowModule instance, Application application) {
    // checkNotNull throws NullPointerException with this message if the module returns null, so
    // get() never yields null.
    return Preconditions.checkNotNull(instance.provideWorkflowScannersFactory$rtu_ui_bundle_release(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
