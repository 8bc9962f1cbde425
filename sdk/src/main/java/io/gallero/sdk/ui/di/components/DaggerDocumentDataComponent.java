/*
 * Builds the object graph for the document data extraction screen and injects it into
 * DocumentDataExtractorActivity. The Builder fills in default modules and requires an
 * SDKUIComponent, which supplies the extractor, the context and the camera UI settings. At
 * construction the component chains its providers. The parent's extractor is wrapped and cached,
 * and one cached extraction session is built from it. The camera view model and the field list
 * view model both receive that same session, so they work on shared state. A permission view model
 * built from the context joins them in a three-entry class-keyed map behind one cached
 * ViewModelProvider.Factory, which injection passes to the activity along with the camera UI
 * settings.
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

import io.gallero.sdk.documentdata.DocumentDataExtractor;
import io.gallero.sdk.ui.di.modules.DocumentDataModule;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory;
import io.gallero.sdk.ui.di.modules.DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.documentdata.BaseDocumentDataExtractorActivity_MembersInjector;
import io.gallero.sdk.ui.view.documentdata.DocumentDataCameraViewModel;
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractionSession;
import io.gallero.sdk.ui.view.documentdata.DocumentDataExtractorActivity;
import io.gallero.sdk.ui.view.documentdata.list.DocumentDataFieldListViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;

@SuppressWarnings({"unchecked", "rawtypes"})
@DaggerGenerated
public final class DaggerDocumentDataComponent {
  private DaggerDocumentDataComponent() {
  }

  // Each call returns a new Builder, so every built component has its own session, view models and
  // factory.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private DocumentDataModule documentDataModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Setters throw at once on a null module; a repeated call replaces the earlier value.
     */
    public Builder documentDataModule(DocumentDataModule documentDataModule) {
      this.documentDataModule = Preconditions.checkNotNull(documentDataModule);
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
     * Missing modules are replaced with defaults stored back into the Builder. An unset
     * sDKUIComponent makes checkBuilderRequirement throw IllegalStateException before any
     * component is made.
     */
    public DocumentDataComponent build() {
      if (documentDataModule == null) {
        this.documentDataModule = new DocumentDataModule();
      }
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentDataComponentImpl(documentDataModule, viewModelFactoryModule, permissionsModule, sDKUIComponent);
    }
  }

  // Holds the provider graph for one component. Everything wrapped in DoubleCheck is built once on
  // first get and then shared by all later requests on this instance.
  private static final class DocumentDataComponentImpl implements DocumentDataComponent {
    /**
     * Kept after initialize because each inject call reads the camera UI settings from it.
     */
    private final SDKUIComponent sDKUIComponent;

    private final DocumentDataComponentImpl documentDataComponentImpl = this;

    private Provider<DocumentDataExtractor> documentDataExtractorProvider;

    /**
     * Cached wrapper around the parent's extractor, so the session and the camera view model
     * receive the same extractor object on this component.
     */
    private Provider<DocumentDataExtractor> provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider;

    private Provider<DocumentDataExtractionSession> provideDocumentDataSession$rtu_ui_bundle_releaseProvider;

    private Provider<ViewModel> provideDocumentDataCameraViewModelProvider;

    private Provider<ViewModel> provideDocumentDataFieldListViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider;

    /**
     * Raw type holding the map from view model class to Provider of ViewModel, which is the map
     * input for the factory binding.
     */
    private Provider mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private DocumentDataComponentImpl(DocumentDataModule documentDataModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;

      initialize(documentDataModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, sDKUIComponentParam);

    }

    /**
     * Order matters: each line passes fields assigned above it into create. The chain runs parent
     * extractor, cached extractor, session, the two document view models, then context, use case,
     * permission view model, map, factory. Swapping a dependency below its user would pass a null
     * provider.
     */
    private void initialize(final DocumentDataModule documentDataModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final SDKUIComponent sDKUIComponentParam) {
      this.documentDataExtractorProvider = new DocumentDataExtractorProvider(sDKUIComponentParam);
      this.provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataExtractor$rtu_ui_bundle_releaseFactory.create(documentDataModuleParam, documentDataExtractorProvider));
      // One DocumentDataExtractionSession per component, built from the cached extractor on first
      // get and reused after that.
      this.provideDocumentDataSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataSession$rtu_ui_bundle_releaseFactory.create(documentDataModuleParam, provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider));
      // The camera view model takes both the session and the extractor. Because all three
      // providers are cached, it sees the same session object as the field list view model.
      this.provideDocumentDataCameraViewModelProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataCameraViewModelFactory.create(documentDataModuleParam, provideDocumentDataSession$rtu_ui_bundle_releaseProvider, provideDocumentDataExtractor$rtu_ui_bundle_releaseProvider));
      // Gets only the session, which is the same instance the camera view model received.
      this.provideDocumentDataFieldListViewModelProvider = DoubleCheck.provider(DocumentDataModule_ProvideDocumentDataFieldListViewModelFactory.create(documentDataModuleParam, provideDocumentDataSession$rtu_ui_bundle_releaseProvider));
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // Not cached: each get builds a new use case from a fresh context lookup.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      // Despite its field name, this provider is registered below under PermissionViewModel, and
      // DoubleCheck makes it supply a single instance.
      this.provideBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Three entries, keyed by DocumentDataCameraViewModel, DocumentDataFieldListViewModel and
      // PermissionViewModel, and builder(3) sizes the map for them. Entries are providers, so
      // nothing is built until a class is requested.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3).put(DocumentDataCameraViewModel.class, provideDocumentDataCameraViewModelProvider).put(DocumentDataFieldListViewModel.class, provideDocumentDataFieldListViewModelProvider).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider).build();
      // The cached factory means every inject on this component receives the same
      // ViewModelProvider.Factory instance.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(DocumentDataExtractorActivity documentDataExtractorActivity) {
      // Delegates to the private method and ignores the activity it returns.
      injectDocumentDataExtractorActivity(documentDataExtractorActivity);
    }

    private DocumentDataExtractorActivity injectDocumentDataExtractorActivity(
        DocumentDataExtractorActivity instance) {
      // Camera UI settings are read from the parent on each inject, and a null result throws
      // NullPointerException.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      // The first inject builds the cached factory, and later injects reuse it.
      BaseDocumentDataExtractorActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapts the parent's documentDataExtractor accessor into a Provider. It fetches on every get,
     * but the cached wrapper above calls it at most once.
     */
    private static final class DocumentDataExtractorProvider implements Provider<DocumentDataExtractor> {
      private final SDKUIComponent sDKUIComponent;

      DocumentDataExtractorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public DocumentDataExtractor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentDataExtractor());
      }
    }

    /**
     * Same adapter for the parent's context: it asks the parent on every get and throws
     * NullPointerException on a null result.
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
