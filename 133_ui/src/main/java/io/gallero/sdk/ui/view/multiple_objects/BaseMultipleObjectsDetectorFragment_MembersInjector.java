package io.gallero.sdk.ui.view.multiple_objects;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.gallero.multipleobjectsscanner.MultipleObjectsDetector;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

/**
 * Fills the three injected fields of a fragment that already exists; it never creates the
 * fragment.
 */
@DaggerGenerated
public final class BaseMultipleObjectsDetectorFragment_MembersInjector implements MembersInjector<BaseMultipleObjectsDetectorFragment> {
  private final Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private final Provider<MultipleObjectsDetectorPresenter> presenterProvider;

  private final Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider;

  public BaseMultipleObjectsDetectorFragment_MembersInjector(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MultipleObjectsDetectorPresenter> presenterProvider,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider) {
    this.checkCameraPermissionUseCaseProvider = checkCameraPermissionUseCaseProvider;
    this.presenterProvider = presenterProvider;
    this.multipleObjectsDetectorProvider = multipleObjectsDetectorProvider;
  }

  public static MembersInjector<BaseMultipleObjectsDetectorFragment> create(
      Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider,
      Provider<MultipleObjectsDetectorPresenter> presenterProvider,
      Provider<MultipleObjectsDetector> multipleObjectsDetectorProvider) {
    return new BaseMultipleObjectsDetectorFragment_MembersInjector(checkCameraPermissionUseCaseProvider, presenterProvider, multipleObjectsDetectorProvider);
  }

  @Override
  public void injectMembers(BaseMultipleObjectsDetectorFragment instance) {
    // Providers are read when injectMembers runs, not when this injector is built, so each call
    // may hand out fresh objects. None of the fields is read here, so the assignment order carries
    // no dependency.
    injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCaseProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectMultipleObjectsDetector(instance, multipleObjectsDetectorProvider.get());
  }

  /**
   * The annotation string must name the field exactly, so renaming the field without updating it
   * breaks the link. The field must be visible to this package because it is assigned directly.
   */
  @InjectedFieldSignature("io.gallero.sdk.ui.view.multiple_objects.BaseMultipleObjectsDetectorFragment.checkCameraPermissionUseCase")
  public static void injectCheckCameraPermissionUseCase(
      BaseMultipleObjectsDetectorFragment instance,
      CheckCameraPermissionUseCase checkCameraPermissionUseCase) {
    instance.checkCameraPermissionUseCase = checkCameraPermissionUseCase;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.multiple_objects.BaseMultipleObjectsDetectorFragment.presenter")
  public static void injectPresenter(BaseMultipleObjectsDetectorFragment instance,
      MultipleObjectsDetectorPresenter presenter) {
    instance.presenter = presenter;
  }

  @InjectedFieldSignature("io.gallero.sdk.ui.view.multiple_objects.BaseMultipleObjectsDetectorFragment.multipleObjectsDetector")
  public static void injectMultipleObjectsDetector(BaseMultipleObjectsDetectorFragment instance,
      MultipleObjectsDetector multipleObjectsDetector) {
    instance.multipleObjectsDetector = multipleObjectsDetector;
  }
}
