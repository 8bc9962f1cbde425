/*
 * Builds the object graph for the MRZ scanner screen and injects it into MRZScannerActivity. The
 * Builder needs both an MrzModule and an SDKUIComponent, while the view model factory and
 * permission modules default when unset. initialize wires a cached scanning session and the
 * parent's MRZ scanner into a camera view model. The parent's Context feeds a permission view
 * model. Both view models sit in a class-keyed map behind one cached ViewModelProvider.Factory,
 * and inject passes that factory plus camera settings to the activity.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.MrzModule;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mrz.BaseMRZScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;
import io.gallero.sdk.ui.view.mrz.MrzScanningSession;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DaggerMRZCameraComponent implements MRZCameraComponent {
  // Held for injection-time access to cameraUiSettings, which is not wrapped in a provider.
  private final SDKUIComponent sDKUIComponent;

  private Provider<MrzScanner> mrzScannerProvider;

  private Provider<MrzScanningSession> provideMrzScanningSession$rtu_ui_bundle_releaseProvider;

  private Provider<ViewModel> provideMrzCameraViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerMRZCameraComponent(MrzModule mrzModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(mrzModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MrzModule mrzModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
    // Order matters: the session and scanner providers must exist before the view model factory
    // captures them, and the context provider before the permission use case factory.
    this.mrzScannerProvider = new MrzScannerProvider(sDKUIComponentParam);
    // DoubleCheck makes the module produce one MrzScanningSession per component instance, no
    // matter how often it is requested.
    this.provideMrzScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory.create(mrzModuleParam));
    // Cached too, so the scanner and session are pulled once, when the first MrzCameraViewModel is
    // built.
    this.provideMrzCameraViewModelProvider = DoubleCheck.provider(MrzModule_ProvideMrzCameraViewModelFactory.create(mrzModuleParam, mrzScannerProvider, provideMrzScanningSession$rtu_ui_bundle_releaseProvider));
    this.provideContextProvider = new ContextProvider(sDKUIComponentParam);
    // Uncached use case factory; the cached permission view model provider below limits it to a
    // single call.
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Maps MrzCameraViewModel and PermissionViewModel to their providers. Building the map creates
    // neither view model.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2)    .put(MrzCameraViewModel.class, provideMrzCameraViewModelProvider)    .put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider)    .build();
    // The factory is cached, so repeated inject calls on one component share it and the view
    // models it serves.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, (Provider) mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(MRZScannerActivity mrzScannerActivity) {
    injectMRZScannerActivity(mrzScannerActivity);
  }

  private MRZScannerActivity injectMRZScannerActivity(MRZScannerActivity instance) {
    // Camera settings are read from the parent on every injection and must not be null, else
    // NullPointerException.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    // The factory is only built here, on the first injection, which in turn creates nothing until
    // the activity asks it for a view model.
    BaseMRZScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Each setter throws NullPointerException on null; build decides which modules may be left
  // unset.
  public static final class Builder {
    private MrzModule mrzModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = Preconditions.checkNotNull(mrzModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Unlike the module defaults below, mrzModule has no fallback: build throws
     * IllegalStateException when it is missing, as it does for sDKUIComponent.
     */
    public MRZCameraComponent build() {
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerMRZCameraComponent(mrzModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // Wraps the parent's mrzScanner() as a Provider. Each get queries the parent anew and rejects a
  // null result.
  private static class MrzScannerProvider implements Provider<MrzScanner> {
    private final SDKUIComponent sDKUIComponent;

    MrzScannerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public MrzScanner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.mrzScanner());
    }
  }

  // Wraps the parent's provideContext() for the permission use case, calling the parent on every
  // get and failing on null.
  private static class ContextProvider implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    ContextProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
