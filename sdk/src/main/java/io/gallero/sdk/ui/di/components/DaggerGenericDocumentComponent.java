/*
 * Builds the object graph for the generic-document recognizer screen and injects it into
 * GenericDocumentRecognizerActivity. Builder collects the modules and the required SDKUIComponent,
 * and the constructor wires lazy providers in initialize. inject then hands the activity its
 * camera UI settings and a ViewModelProvider.Factory. The recognizer, result repositories and
 * context come from SDKUIComponent, pass through module factories into three ViewModel providers,
 * and are gathered into a class-keyed map behind that factory. Most providers are wrapped in
 * DoubleCheck, so the recognizer, session, repository, ViewModels and factory are each created at
 * most once per component instance and shared by every later get().
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.genericdocument.BaseGenericDocumentRecognizerActivity_MembersInjector;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentScanningSession;
import io.gallero.sdk.ui.view.genericdocument.list.GenericDocumentFieldListViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * The provider fields below are assigned only in initialize and are not reassigned afterwards, so
 * one component instance keeps one graph.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerGenericDocumentComponent implements GenericDocumentComponent {
  // Kept after initialize because each injection reads cameraUiSettings from it directly rather
  // than through a provider.
  private final SDKUIComponent sDKUIComponent;

  // Unscoped adapter: every get() asks SDKUIComponent again, and caching happens only in the
  // DoubleCheck provider built on top of it.
  private Provider<GenericDocumentRecognizer> genericDocumentRecognizerProvider;

  private Provider<GenericDocumentRecognizer> provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider;

  // One memoized session is shared by the camera and field-list ViewModel providers, so both
  // ViewModels work on the same instance.
  private Provider<GenericDocumentScanningSession> provideGenericDocumentSession$rtu_ui_bundle_releaseProvider;

  private Provider<ViewModel> provideGenericDocumentCameraViewModelProvider;

  private Provider<Set<ResultRepository<Object>>> resultRepositoriesProvider;

  private Provider<ResultRepository<Object>> provideGenericDocumentResultRepository$rtu_ui_bundle_releaseProvider;

  private Provider<ViewModel> provideGenericDocumentFieldListViewModelProvider;

  private Provider<Context> provideContextProvider;

  // Not memoized here; its only consumer is the DoubleCheck-wrapped permission ViewModel provider.
  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  // Private, so instances come only from Builder.build, which has already defaulted the modules
  // and rejected a missing SDKUIComponent.
  private DaggerGenericDocumentComponent(
      GenericDocumentModule genericDocumentModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam,
      final SDKUIComponent sDKUIComponent) {
    this.sDKUIComponent = sDKUIComponent;
    initialize(genericDocumentModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Providers are wired in dependency order: each field must be assigned before it is passed to a
  // later create call, because the factory keeps the reference it receives, and a field still null
  // at that moment would be kept as null. Nothing is instantiated here; objects are built on the
  // first get().
  private void initialize(final GenericDocumentModule genericDocumentModuleParam, final ViewModelFactoryModule viewModelFactoryModuleParam, final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponent) {
    this.genericDocumentRecognizerProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_genericDocumentRecognizer(sDKUIComponent);
    // Lazy chain example: the first get() on the camera ViewModel provider calls the session
    // provider, which calls this one, which calls SDKUIComponent.genericDocumentRecognizer() once;
    // a later field-list ViewModel get() reuses that memoized session.
    this.provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentRecognizer$rtu_ui_bundle_releaseFactory.create(genericDocumentModuleParam, genericDocumentRecognizerProvider));
    this.provideGenericDocumentSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentSession$rtu_ui_bundle_releaseFactory.create(genericDocumentModuleParam, provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider));
    this.provideGenericDocumentCameraViewModelProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentCameraViewModelFactory.create(genericDocumentModuleParam, provideGenericDocumentSession$rtu_ui_bundle_releaseProvider, provideGenericDocumentRecognizer$rtu_ui_bundle_releaseProvider));
    this.resultRepositoriesProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_resultRepositories(sDKUIComponent);
    // The module factory receives the whole repository set from SDKUIComponent, and DoubleCheck
    // keeps the single repository it returns for the life of the component.
    this.provideGenericDocumentResultRepository$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentResultRepository$rtu_ui_bundle_releaseFactory.create(genericDocumentModuleParam, resultRepositoriesProvider));
    this.provideGenericDocumentFieldListViewModelProvider = DoubleCheck.provider(GenericDocumentModule_ProvideGenericDocumentFieldListViewModelFactory.create(genericDocumentModuleParam, provideGenericDocumentSession$rtu_ui_bundle_releaseProvider, provideGenericDocumentResultRepository$rtu_ui_bundle_releaseProvider));
    this.provideContextProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(sDKUIComponent);
    // The raw cast only matches the declared field type; generics are erased, so nothing is
    // converted at runtime.
    this.checkCameraPermissionUseCaseProvider = (Provider) CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Keys are ViewModel classes and the size hint 3 matches the three entries put. A ViewModel
    // class not put here has no provider in this map, so the factory cannot supply it from this
    // component.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3)
        .put(GenericDocumentCameraViewModel.class, provideGenericDocumentCameraViewModelProvider)
        .put(GenericDocumentFieldListViewModel.class, provideGenericDocumentFieldListViewModelProvider)
        .put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider)
        .build();
    // The factory is memoized, so every activity injected by this component receives the same
    // factory, and the map it holds points at the memoized ViewModel providers above.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(GenericDocumentRecognizerActivity activity) {
    injectGenericDocumentRecognizerActivity(activity);
  }

  // Injection fills the base-activity field first, then the recognizer activity's factory.
  // cameraUiSettings() is called anew on each injection and must not return null, or
  // checkNotNullFromComponent throws NullPointerException.
  private GenericDocumentRecognizerActivity injectGenericDocumentRecognizerActivity(GenericDocumentRecognizerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseGenericDocumentRecognizerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Modules are optional and default to new instances in build; only SDKUIComponent is required.
  // Setters reject null with NullPointerException, and a repeated call replaces the earlier value.
  public static final class Builder {
    private GenericDocumentModule genericDocumentModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder genericDocumentModule(GenericDocumentModule genericDocumentModule) {
      this.genericDocumentModule = Preconditions.checkNotNull(genericDocumentModule);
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

    public GenericDocumentComponent build() {
      if (genericDocumentModule == null) {
      this.genericDocumentModule = new GenericDocumentModule();
      }
      if (viewModelFactoryModule == null) {
      this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
      this.permissionsModule = new PermissionsModule();
      }
      // Fails at build time instead of on the first provider get() that would need the missing
      // component.
      if (sDKUIComponent == null) {
        throw new IllegalStateException(SDKUIComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerGenericDocumentComponent(genericDocumentModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // Forwards to SDKUIComponent on each get() and throws NullPointerException if that method
  // returns null.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_genericDocumentRecognizer implements Provider<GenericDocumentRecognizer> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_genericDocumentRecognizer(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public GenericDocumentRecognizer get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.genericDocumentRecognizer());
    }
  }

  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_resultRepositories implements Provider<Set<ResultRepository<Object>>> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_resultRepositories(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Set<ResultRepository<Object>> get() {
      // Same forwarding pattern; the raw Set cast only satisfies the generic return type.
      return (Set) Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories());
    }
  }

  // Context adapter whose only consumer is the camera-permission use case factory.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
