/*
 * Produces a CheckCameraPermissionUseCase from an ActivityModule and an Activity provider. get()
 * first obtains an Activity from activityProvider, then hands it to the module's method and turns
 * a null result into a NullPointerException. Nothing is cached in this class, so whether repeated
 * get() calls share a use case or an Activity depends on the module and on the provider passed to
 * create().
 */
package io.gallero.sdk.ui.di.modules;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class ActivityModule_CheckCameraPermissionUseCase$gallero_sdk_ui_releaseFactory implements Factory<CheckCameraPermissionUseCase> {
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  public ActivityModule_CheckCameraPermissionUseCase$gallero_sdk_ui_releaseFactory(
      ActivityModule module, Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public CheckCameraPermissionUseCase get() {
    // The provider is queried on each get(), so the Activity used is whatever the provider returns
    // at that moment.
    return Preconditions.checkNotNull(
        module.checkCameraPermissionUseCase$gallero_sdk_ui_release(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_CheckCameraPermissionUseCase$gallero_sdk_ui_releaseFactory create(
      ActivityModule module, Provider<Activity> activityProvider) {
    return new ActivityModule_CheckCameraPermissionUseCase$gallero_sdk_ui_releaseFactory(module, activityProvider);
  }

  /** Proxies {@link ActivityModule#checkCameraPermissionUseCase$gallero_sdk_ui_release(Activity)}. */
  public static CheckCameraPermissionUseCase proxyCheckCameraPermissionUseCase$gallero_sdk_ui_release(
      ActivityModule instance, Activity activity) {
    // Takes the Activity directly, skipping the provider, but applies the same null check.
    return Preconditions.checkNotNull(
        instance.checkCameraPermissionUseCase$gallero_sdk_ui_release(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
