/*
 * Wires the text pattern scanner screen. The Builder takes three optional modules and the required
 * SDKUIComponent, and build() returns a component that injects a TextPatternScannerActivity.
 * Camera UI settings and the scanner come from SDKUIComponent. The
 * TextPatternScannerCameraViewModel, the PermissionViewModel and the ViewModelProvider.Factory are
 * each made once per component. The factory gets a class-to-provider map, so each view model is
 * created lazily on first request.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.textpattern.TextPatternScanner;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule;
import io.gallero.sdk.ui.di.modules.TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.textpattern.BaseTextPatternScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerActivity;
import io.gallero.sdk.ui.view.textpattern.TextPatternScannerCameraViewModel;

/**
 * Exposes just the static builder(); instances of this class cannot be made.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerTextPatternScannerComponent {
  private DaggerTextPatternScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  // Setters throw NullPointerException on null and return this, so calls can be chained in any
  // order.
  public static final class Builder {
    private TextPatternScannerCameraViewModule textPatternScannerCameraViewModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder textPatternScannerCameraViewModule(
        TextPatternScannerCameraViewModule textPatternScannerCameraViewModule) {
      this.textPatternScannerCameraViewModule = Preconditions.checkNotNull(textPatternScannerCameraViewModule);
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
     * Unset modules default to fresh no-argument instances. A missing SDKUIComponent makes
     * checkBuilderRequirement throw IllegalStateException, and each call builds a separate
     * component.
     */
    public TextPatternScannerComponent build() {
      if (textPatternScannerCameraViewModule == null) {
        this.textPatternScannerCameraViewModule = new TextPatternScannerCameraViewModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TextPatternScannerComponentImpl(textPatternScannerCameraViewModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // All providers are assigned in initialize and shared by every inject call on this component.
  private static final class TextPatternScannerComponentImpl implements TextPatternScannerComponent {
    /**
     * Retained because injection reads cameraUiSettings from it at inject time, not during setup.
     */
    private final SDKUIComponent sDKUIComponent;

    private final TextPatternScannerComponentImpl textPatternScannerComponentImpl = this;

    private Provider<TextPatternScanner> textPatternScannerProvider;

    private Provider<ViewModel> provideTextPatternScannerViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    /**
     * Raw provider of the view-model map; the raw type is covered by the class's warning
     * suppression.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private TextPatternScannerComponentImpl(
        TextPatternScannerCameraViewModule textPatternScannerCameraViewModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(textPatternScannerCameraViewModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    /**
     * Creation order follows dependencies, since each create call captures the provider references
     * it is given. The scanner provider comes before the scanner view model, the Context before
     * the permission use case, and both view models before the map and factory.
     */
    private void initialize(
        final TextPatternScannerCameraViewModule textPatternScannerCameraViewModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.textPatternScannerProvider = new TextPatternScannerProvider(sDKUIComponentParam);
      // The first get builds the view model from the module, fetching the scanner once; later gets
      // return the cached instance.
      this.provideTextPatternScannerViewModelProvider = DoubleCheck.provider(TextPatternScannerCameraViewModule_ProvideTextPatternScannerViewModelFactory.create(textPatternScannerCameraViewModuleParam, textPatternScannerProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // A new use case per get, but the DoubleCheck around the permission view model limits it to
      // one request per component.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Exactly two keys, TextPatternScannerCameraViewModel and PermissionViewModel. Providers
      // rather than instances are stored, so nothing is built here.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(TextPatternScannerCameraViewModel.class, provideTextPatternScannerViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
      // Wrapped in DoubleCheck so the same factory is handed to every injected activity.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(TextPatternScannerActivity textPatternScannerActivity) {
      injectTextPatternScannerActivity(textPatternScannerActivity);
    }

    /**
     * Settings are read from SDKUIComponent each time, and null raises NullPointerException. The
     * factory is the component's cached instance. The returned activity is ignored by inject.
     */
    private TextPatternScannerActivity injectTextPatternScannerActivity(
        TextPatternScannerActivity instance) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      BaseTextPatternScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Delegates to sDKUIComponent.textPatternScanner() on each get without caching, rejecting a
     * null result.
     */
    private static final class TextPatternScannerProvider implements Provider<TextPatternScanner> {
      private final SDKUIComponent sDKUIComponent;

      TextPatternScannerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public TextPatternScanner get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.textPatternScanner());
      }
    }

    /**
     * Supplies the Context for CheckCameraPermissionUseCase, re-reading it from SDKUIComponent on
     * every get and throwing on null.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
