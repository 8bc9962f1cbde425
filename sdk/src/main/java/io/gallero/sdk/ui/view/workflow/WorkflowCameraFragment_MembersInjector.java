/*
 * Fills a WorkflowCameraFragment's injected fields from two held providers, asking each for a
 * value on every injectMembers call. The camera UI settings go through the base fragment's
 * injector, and the ViewModelProvider.Factory is written straight into the fragment's own factory
 * field.
 */
package io.gallero.sdk.ui.view.workflow;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;

import javax.inject.Provider;

@DaggerGenerated
public final class WorkflowCameraFragment_MembersInjector implements MembersInjector<WorkflowCameraFragment> {
  private final Provider<CameraUiSettings> cameraUiSettingsProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  /**
   * Both providers are kept as given, and nothing is resolved until injectMembers runs.
   */
  public WorkflowCameraFragment_MembersInjector(Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.cameraUiSettingsProvider = cameraUiSettingsProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<WorkflowCameraFragment> create(
      Provider<CameraUiSettings> cameraUiSettingsProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new WorkflowCameraFragment_MembersInjector(cameraUiSettingsProvider, factoryProvider);
  }

  @Override
  public void injectMembers(WorkflowCameraFragment instance) {
    // The inherited BaseFragment field is set first, then the subclass's own field.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, cameraUiSettingsProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * The annotation records which field this static setter writes, so callers can inject just the
   * factory without the settings.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.workflow.WorkflowCameraFragment.factory")
  public static void injectFactory(WorkflowCameraFragment instance,
      ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
