/*
 * Assembles the objects the text data scanner screen depends on and injects them into
 * TextDataScannerActivity. The builder collects three optional modules and a required
 * SDKUIComponent, and the constructor wires all providers once in initialize. inject later pulls
 * camera UI settings and a ViewModelProvider.Factory into the activity. The text recognizer and
 * the context are read from SDKUIComponent on demand. The two view models and the factory are
 * memoized per component instance, so every activity injected through one component shares them.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.generictext.BaseTextDataScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity;
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerTextDataScannerComponent implements TextDataScannerComponent {
  // Parent graph that supplies the recognizer, the context and the camera UI settings. It is kept
  // after construction so inject can read cameraUiSettings again on each call.
  private final SDKUIComponent sDKUIComponent;

  // Not memoized: each get calls through to SDKUIComponent.
  private Provider<GenericTextRecognizer> genericTextRecognizerProvider;

  private Provider<ViewModel> provideTextDataScannerViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> permissionViewModelProvider;

  // Holds two entries keyed by view model class. Each maps to a provider rather than an instance,
  // so a view model is only built when its key is looked up.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  private DaggerTextDataScannerComponent(TextDataScannerCameraViewModule textDataScannerCameraViewModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(textDataScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Assignments must stay in this order. Each create call captures the current value of the
  // provider fields passed to it, so a line moved above the assignment of one of its inputs would
  // capture null.
  @SuppressWarnings("unchecked")
  private void initialize(final TextDataScannerCameraViewModule textDataScannerCameraViewModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
    this.genericTextRecognizerProvider = new SDKUIComponentGenericTextRecognizerProvider(sDKUIComponentParam);
    // DoubleCheck memoizes: the first get builds the view model, and later gets return that same
    // object for the life of this component.
    this.provideTextDataScannerViewModelProvider = DoubleCheck.provider(TextDataScannerCameraViewModule_ProvideTextDataScannerViewModelFactory.create(textDataScannerCameraViewModuleParam, genericTextRecognizerProvider));
    this.provideContextProvider = new SDKUIComponentProvideContextProvider(sDKUIComponentParam);
    // Unscoped, so each get makes a new use case. It is only requested through the memoized
    // permission view model below.
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // The raw Provider casts widen each typed provider to the map's Provider<ViewModel> value
    // type. For example, looking up PermissionViewModel.class yields permissionViewModelProvider.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(TextDataScannerCameraViewModel.class, (Provider) provideTextDataScannerViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
    // Memoized, so every inject call on this component hands out the same factory instance.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(TextDataScannerActivity textDataScannerActivity) {
    injectTextDataScannerActivity(textDataScannerActivity);
  }

  // The base activity field is set first, then the factory. If SDKUIComponent returns null camera
  // UI settings, checkNotNullFromComponent throws NullPointerException before either field is set.
  private TextDataScannerActivity injectTextDataScannerActivity(TextDataScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    // The first inject builds the factory. The view models inside its map stay unbuilt until
    // requested.
    BaseTextDataScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Setters reject null immediately. Any module left unset gets a default instance in build.
  public static final class Builder {
    private TextDataScannerCameraViewModule textDataScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder textDataScannerCameraViewModule(
        TextDataScannerCameraViewModule textDataScannerCameraViewModule) {
      this.textDataScannerCameraViewModule = Preconditions.checkNotNull(textDataScannerCameraViewModule);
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
     * Default modules are written back into the builder's fields. Calling build again on the same
     * builder reuses those module objects but creates a new component with fresh memoized
     * providers.
     */
    public TextDataScannerComponent build() {
      if (textDataScannerCameraViewModule == null) {
        this.textDataScannerCameraViewModule = new TextDataScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      // SDKUIComponent has no default; build throws IllegalStateException if it was never set.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerTextDataScannerComponent(textDataScannerCameraViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // Adapts SDKUIComponent's recognizer accessor to a Provider. It caches nothing, so each get
  // calls through and throws NullPointerException on a null result.
  private static class SDKUIComponentGenericTextRecognizerProvider implements Provider<GenericTextRecognizer> {
    private final SDKUIComponent sDKUIComponent;

    SDKUIComponentGenericTextRecognizerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public GenericTextRecognizer get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.genericTextRecognizer());
    }
  }

  // Same adapter pattern for the context, which feeds only the camera permission use case.
  private static class SDKUIComponentProvideContextProvider implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    SDKUIComponentProvideContextProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
