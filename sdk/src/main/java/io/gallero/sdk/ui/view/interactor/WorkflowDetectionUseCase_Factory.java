/*
 * Supplies WorkflowDetectionUseCase objects. get() takes a WorkflowScannersFactory from the stored
 * provider and passes it through newInstance to the constructor.
 */
package io.gallero.sdk.ui.view.interactor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.gallero.sdk.ui.entity.workflow.WorkflowScannersFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class WorkflowDetectionUseCase_Factory implements Factory<WorkflowDetectionUseCase> {
  /**
   * Provider of the factory object the use case receives. It is consulted only when get() runs,
   * not when this class is created.
   */
  private final Provider<WorkflowScannersFactory> workflowScannersFactoryProvider;

  public WorkflowDetectionUseCase_Factory(
      Provider<WorkflowScannersFactory> workflowScannersFactoryProvider) {
    this.workflowScannersFactoryProvider = workflowScannersFactoryProvider;
  }

  @Override
  public WorkflowDetectionUseCase get() {
    return newInstance(workflowScannersFactoryProvider.get());
  }

  public static WorkflowDetectionUseCase_Factory create(
      Provider<WorkflowScannersFactory> workflowScannersFactoryProvider) {
    return new WorkflowDetectionUseCase_Factory(workflowScannersFactoryProvider);
  }

  /**
   * Direct construction path for callers that already hold a WorkflowScannersFactory.
   */
  public static WorkflowDetectionUseCase newInstance(
      WorkflowScannersFactory workflowScannersFactory) {
    return new WorkflowDetectionUseCase(workflowScannersFactory);
  }
}
