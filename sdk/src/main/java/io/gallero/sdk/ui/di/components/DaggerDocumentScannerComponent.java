/*
 * Wires the document scanner screen's dependencies with Dagger. A Builder collects four modules
 * and a required SDKUIComponent, and the constructor runs initialize once to link a chain of
 * providers; inject later fills a DocumentScannerActivity from them. Storage, page processing,
 * cleanup, context and contour detection come from SDKUIComponent through small Provider adapters.
 * These feed use case factories, and those feed two cached view model providers. The view models
 * are keyed by class in a map that backs one cached ViewModelProvider.Factory, which the activity
 * receives.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.legacy.DraftPageProcessor;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageFileStorage;
import io.gallero.sdk.persistence.page.legacy.draft.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule;
import io.gallero.sdk.ui.di.modules.DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.BaseDocumentScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.camera.DocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.DocumentScannerCameraViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase;
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase;
import io.gallero.sdk.ui.view.interactor.FinalizePagesUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase;
import io.gallero.sdk.ui.view.interactor.RemoveDraftPageUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.SaveTakenPictureUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
@DaggerGenerated
public final class DaggerDocumentScannerComponent implements DocumentScannerComponent {
  // Kept after construction because injectDocumentScannerActivity reads cameraUiSettings from it
  // on every inject call, not once at build time.
  private final SDKUIComponent sDKUIComponent;

  // Adapter over SDKUIComponent.contourDetector(). Nothing is cached here, so each get asks the
  // parent component again.
  private Provider<IDocumentScannerFactory> contourDetectorProvider;

  private Provider<DraftPageFileStorage> draftPageFileStorageProvider;

  private Provider<SaveTakenPictureUseCase> saveTakenPictureUseCaseProvider;

  private Provider<DraftPageProcessor> draftPageProcessorProvider;

  private Provider<FilterDraftDocumentPageUseCase> filterDocumentPageUseCaseProvider;

  private Provider<Cleaner> provideCleanerProvider;

  private Provider<RemoveDraftPageUseCase> removeDraftPageUseCaseProvider;

  private Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

  private Provider<FinalizePagesUseCase> finalizePagesUseCaseProvider;

  // Holds the IDispatchersProvider from DispatchersModule and is the last argument handed to the
  // camera view model factory.
  private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

  // Wrapped in DoubleCheck, so the first get builds the DocumentScannerCameraViewModel and every
  // later get on this component returns that same instance.
  private Provider<ViewModel> provideDocumentScannerCameraViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  // Also wrapped in DoubleCheck, so one PermissionViewModel is built lazily and reused for the
  // life of this component.
  private Provider<ViewModel> permissionViewModelProvider;

  // Values are the view model providers themselves, not instances, so a map lookup creates nothing
  // until that provider's get is called.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  // Cached with DoubleCheck, so every activity injected by this component instance gets the same
  // Factory object.
  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  // Private, so instances come only through Builder.build, which has already filled in default
  // modules and checked SDKUIComponent.
  private DaggerDocumentScannerComponent(DocumentScannerModule documentScannerModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(documentScannerModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);
  }

  // Starts a fresh Builder; each build call yields a separate component with its own cached view
  // models.
  public static Builder builder() {
    return new Builder();
  }

  // Assignment order matters: each factory's create call captures the provider fields assigned
  // above it. Moving a line above its inputs would pass a null provider and fail only when that
  // provider is first used.
  @SuppressWarnings("unchecked")
  private void initialize(final DocumentScannerModule documentScannerModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam,
      final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
    this.contourDetectorProvider = new ContourDetectorProvider(sDKUIComponentParam);
    this.draftPageFileStorageProvider = new DraftPageFileStorageProvider(sDKUIComponentParam);
    // Takes the file storage adapter, so each use case it creates reads draft page storage from
    // SDKUIComponent.
    this.saveTakenPictureUseCaseProvider = SaveTakenPictureUseCase_Factory.create(draftPageFileStorageProvider);
    this.draftPageProcessorProvider = new DraftPageProcessorProvider(sDKUIComponentParam);
    this.filterDocumentPageUseCaseProvider = FilterDraftDocumentPageUseCase_Factory.create(draftPageProcessorProvider);
    this.provideCleanerProvider = new CleanerProvider(sDKUIComponentParam);
    this.removeDraftPageUseCaseProvider = RemoveDraftPageUseCase_Factory.create(provideCleanerProvider);
    this.draftPageStorageProcessorProvider = new DraftPageStorageProcessorProvider(sDKUIComponentParam);
    this.finalizePagesUseCaseProvider = FinalizePagesUseCase_Factory.create(draftPageStorageProcessorProvider);
    this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    // Takes the module plus six providers: contour detector, the save, filter, remove and finalize
    // use cases, and dispatchers. Every one of them must already be assigned above.
    this.provideDocumentScannerCameraViewModelProvider = DoubleCheck.provider(DocumentScannerModule_ProvideDocumentScannerCameraViewModelFactory.create(documentScannerModuleParam, contourDetectorProvider, saveTakenPictureUseCaseProvider, filterDocumentPageUseCaseProvider, removeDraftPageUseCaseProvider, finalizePagesUseCaseProvider, provideBarcodeCameraViewModelProvider));
    this.provideContextProvider = new ContextProvider(sDKUIComponentParam);
    // Takes the Context adapter, so the permission check is built from the parent component's
    // context.
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Raw Provider casts let the typed view model providers sit under Provider<ViewModel> values.
    // The initial capacity of 2 matches the two put calls.
    this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(DocumentScannerCameraViewModel.class, (Provider) provideDocumentScannerCameraViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
    // The raw cast passes the map provider where a differently parameterised Provider is expected.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, (Provider) mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(DocumentScannerActivity documentScannerActivity) {
    injectDocumentScannerActivity(documentScannerActivity);
  }

  private DocumentScannerActivity injectDocumentScannerActivity(
      DocumentScannerActivity instance) {
    // Throws NullPointerException if SDKUIComponent returns null for cameraUiSettings, rather than
    // injecting null.
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    // Forces the cached Factory on first inject. View models themselves are still created only
    // when the activity asks the Factory for one.
    BaseDocumentScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // The four module setters are optional and SDKUIComponent is mandatory; every setter rejects
  // null immediately with NullPointerException.
  public static final class Builder {
    private DocumentScannerModule documentScannerModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder documentScannerModule(DocumentScannerModule documentScannerModule) {
      this.documentScannerModule = Preconditions.checkNotNull(documentScannerModule);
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

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Fills each unset module with its no-arg instance. If sDKUIComponent was never set, build
     * throws IllegalStateException before constructing anything.
     */
    public DocumentScannerComponent build() {
      if (documentScannerModule == null) {
        this.documentScannerModule = new DocumentScannerModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerDocumentScannerComponent(documentScannerModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Adapter that turns one SDKUIComponent accessor into a Provider. The other five adapters below
  // follow the same pattern for their own accessor.
  private static class ContourDetectorProvider implements Provider<IDocumentScannerFactory> {
    private final SDKUIComponent sDKUIComponent;

    ContourDetectorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public IDocumentScannerFactory get() {
      // A null from the parent component becomes a NullPointerException here, at the first use of
      // this provider.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector());
    }
  }

  private static class DraftPageFileStorageProvider implements Provider<DraftPageFileStorage> {
    private final SDKUIComponent sDKUIComponent;

    DraftPageFileStorageProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public DraftPageFileStorage get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageFileStorage());
    }
  }

  private static class DraftPageProcessorProvider implements Provider<DraftPageProcessor> {
    private final SDKUIComponent sDKUIComponent;

    DraftPageProcessorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public DraftPageProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageProcessor());
    }
  }

  private static class CleanerProvider implements Provider<Cleaner> {
    private final SDKUIComponent sDKUIComponent;

    CleanerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Cleaner get() {
      // Reads provideCleaner, which RemoveDraftPageUseCase_Factory receives through this adapter.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideCleaner());
    }
  }

  private static class DraftPageStorageProcessorProvider implements Provider<DraftPageStorageProcessor> {
    private final SDKUIComponent sDKUIComponent;

    DraftPageStorageProcessorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public DraftPageStorageProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageStorageProcessor());
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    ContextProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      // Reads provideContext, which CheckCameraPermissionUseCase_Factory receives through this
      // adapter.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
