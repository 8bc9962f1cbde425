/*
 * Builds the object graph behind the document scanning screens and uses it to give a
 * ViewModelInjector its ViewModelProvider.Factory. The Builder collects two required inputs, the
 * DocumentModule and the parent SDKUIComponent, fills in defaults for the other two modules, and
 * hands all four to the component implementation. Its constructor wires every provider once in
 * initialize, and later inject calls only read those providers. The host view model, scanning
 * flow, arguments bundle and saved-state holder are memoized once per component, so all five
 * screen view models built from one component share them.
 */
package io.gallero.sdk.ui_v2.di.components;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.common.collect.ImmutableMap;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.gallero.sdk.analytics.IGalleroAnalyticsTracker;
import io.gallero.sdk.documentqualityanalyzer.IDocumentQualityAnalyzerFactory;
import io.gallero.sdk.documentscanner.IDocumentScannerFactory;
import io.gallero.sdk.imageprocessing.IDocumentCleanupFactory;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.di.modules.SavedStateHandleHolder;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideAcknowledgementViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideCroppingViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideDocumentScanningCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideReorderViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DocumentModule_ProvideReviewViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory;
import io.gallero.sdk.ui_v2.document.configuration.DocumentScanningFlow;
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel;
import io.gallero.sdk.ui_v2.document.screen.acknowledgement.AcknowledgementViewModel;
import io.gallero.sdk.ui_v2.document.screen.camera.DocumentCameraViewModel;
import io.gallero.sdk.ui_v2.document.screen.crop.CroppingViewModel;
import io.gallero.sdk.ui_v2.document.screen.reorder.ReorderViewModel;
import io.gallero.sdk.ui_v2.document.screen.review.ReviewViewModel;

import java.util.Map;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerDocumentCameraComponent {
  // Private so instances come only from builder().
  private DaggerDocumentCameraComponent() {
  }

  // Each call returns a fresh Builder with all four inputs unset.
  public static Builder builder() {
    return new Builder();
  }

  // Holds the inputs until build(); a setter called twice keeps only its last value.
  public static final class Builder {
    private DocumentModule documentModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a module can be left
     * unset but never set to null; the same holds for the three setters below.
     */
    public Builder documentModule(DocumentModule documentModule) {
      this.documentModule = Preconditions.checkNotNull(documentModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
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
     * Order of checks matters only for which error is reported first: a missing DocumentModule
     * fails before a missing SDKUIComponent.
     */
    public DocumentCameraComponent build() {
      Preconditions.checkBuilderRequirement(documentModule, DocumentModule.class);
      // The two optional modules are created with their no-argument constructors when the caller
      // did not supply them.
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // checkBuilderRequirement throws IllegalStateException naming the class when the parent
      // component was never set.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DocumentCameraComponentImpl(documentModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class DocumentCameraComponentImpl implements DocumentCameraComponent {
    /**
     * Kept after construction because viewModelProviderFactory passes it to the factory binding on
     * every inject call.
     */
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final DocumentCameraComponentImpl documentCameraComponentImpl = this;

    /**
     * Providers wrapped in DoubleCheck in initialize (this one, the flow, the arguments bundle and
     * the saved-state holder) return one instance per component; the others call through to their
     * module or parent component on each get.
     */
    Provider<DocumentScannerHostViewModel> provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider;

    Provider<DocumentScanningFlow> provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider;

    Provider<IDocumentScannerFactory> documentScannerFactoryProvider;

    Provider<IDocumentQualityAnalyzerFactory> documentQualityAnalyzerFactoryProvider;

    /**
     * Holds the IDispatchersProvider from DispatchersModule, not a view model; it is handed to all
     * five view model providers.
     */
    Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    Provider<IGalleroAnalyticsTracker> analyticsTrackerProvider;

    Provider<Context> provideContextProvider;

    Provider<ViewModel> provideDocumentScanningCameraViewModelProvider;

    Provider<Bundle> provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider;

    Provider<ViewModel> provideAcknowledgementViewModelProvider;

    Provider<ViewModel> provideReorderViewModelProvider;

    Provider<ViewModel> provideCroppingViewModelProvider;

    Provider<FileIOProcessor> fileIOProcessorProvider;

    Provider<ViewModel> provideReviewViewModelProvider;

    Provider<SavedStateHandleHolder> provideSavedStateHandleHolderProvider;

    DocumentCameraComponentImpl(DocumentModule documentModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
      // Stored before initialize runs, though initialize itself reads only its parameters.
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(documentModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);

    }

    /**
     * A new map is built on each call, with five entries keyed by view model class.
     * ImmutableMap.build() throws on a duplicate key or a null value, so all five providers must
     * already be assigned.
     */
    Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // Example: a request for CroppingViewModel.class looks up the CroppingViewModel.class key
      // and gets provideCroppingViewModelProvider. The raw casts let the ViewModel-typed dagger
      // providers be stored as javax.inject.Provider values.
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>builderWithExpectedSize(5).put(DocumentCameraViewModel.class, (javax.inject.Provider) provideDocumentScanningCameraViewModelProvider).put(AcknowledgementViewModel.class, (javax.inject.Provider) provideAcknowledgementViewModelProvider).put(ReorderViewModel.class, (javax.inject.Provider) provideReorderViewModelProvider).put(CroppingViewModel.class, (javax.inject.Provider) provideCroppingViewModelProvider).put(ReviewViewModel.class, (javax.inject.Provider) provideReviewViewModelProvider).build();
    }

    /**
     * Builds a new factory on every call with a freshly built map, but the SavedStateHandleHolder
     * comes from a DoubleCheck provider, so every factory from this component shares one holder.
     */
    ViewModelProvider.Factory viewModelProviderFactory() {
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel(), provideSavedStateHandleHolderProvider.get());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final DocumentModule documentModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // Each factory's create captures the provider objects it is given at that moment, so every
      // field must be assigned before a later line passes it on; for example the arguments bundle
      // is set on the next-but-one line before the acknowledgement, cropping and review providers
      // use it.
      this.provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentModule_ProvideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseFactory.create(documentModuleParam));
      this.provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentModule_ProvideDocumentScanningFlow$rtu_ui_v2_bundle_releaseFactory.create(documentModuleParam));
      this.documentScannerFactoryProvider = new DocumentScannerFactoryProvider(sDKUIComponentParam);
      this.documentQualityAnalyzerFactoryProvider = new DocumentQualityAnalyzerFactoryProvider(sDKUIComponentParam);
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.analyticsTrackerProvider = new AnalyticsTrackerProvider(sDKUIComponentParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // The camera view model draws on the most inputs: host view model, flow, scanner and quality
      // analyzer factories, dispatchers, analytics tracker and Context.
      this.provideDocumentScanningCameraViewModelProvider = DocumentModule_ProvideDocumentScanningCameraViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider, provideBarcodeCameraViewModelProvider, analyticsTrackerProvider, provideContextProvider);
      // Memoized, so the acknowledgement, cropping and review view models all receive the same
      // Bundle.
      this.provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(DocumentModule_ProvideArgumentsBundle$rtu_ui_v2_bundle_releaseFactory.create(documentModuleParam));
      this.provideAcknowledgementViewModelProvider = DocumentModule_ProvideAcknowledgementViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, analyticsTrackerProvider, provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider);
      this.provideReorderViewModelProvider = DocumentModule_ProvideReorderViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider);
      this.provideCroppingViewModelProvider = DocumentModule_ProvideCroppingViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, documentScannerFactoryProvider, documentQualityAnalyzerFactoryProvider, provideBarcodeCameraViewModelProvider, provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider);
      // Assigned just before the review provider, its only consumer here.
      this.fileIOProcessorProvider = new FileIOProcessorProvider(sDKUIComponentParam);
      this.provideReviewViewModelProvider = DocumentModule_ProvideReviewViewModelFactory.create(documentModuleParam, provideBaseDocumentViewModel$rtu_ui_v2_bundle_releaseProvider, provideDocumentScanningFlow$rtu_ui_v2_bundle_releaseProvider, provideBarcodeCameraViewModelProvider, fileIOProcessorProvider, provideArgumentsBundle$rtu_ui_v2_bundle_releaseProvider);
      // Wrapped in DoubleCheck so repeated viewModelProviderFactory calls reuse one holder.
      this.provideSavedStateHandleHolderProvider = DoubleCheck.provider(ViewModelFactoryModule_ProvideSavedStateHandleHolderFactory.create(viewModelFactoryModuleParam));
    }

    @Override
    public void inject(ViewModelInjector component) {
      injectViewModelInjector(component);
    }

    @CanIgnoreReturnValue
    private ViewModelInjector injectViewModelInjector(ViewModelInjector instance) {
      // The returned instance is the argument itself, so the result can be ignored.
      ViewModelInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Each of these parent-component adapters holds no cached value: every get calls the
     * SDKUIComponent accessor again, and checkNotNullFromComponent throws NullPointerException if
     * that accessor returns null.
     */
    private static final class DocumentScannerFactoryProvider implements Provider<IDocumentScannerFactory> {
      private final SDKUIComponent sDKUIComponent;

      DocumentScannerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IDocumentScannerFactory get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentScannerFactory());
      }
    }

    private static final class DocumentQualityAnalyzerFactoryProvider implements Provider<IDocumentQualityAnalyzerFactory> {
      private final SDKUIComponent sDKUIComponent;

      DocumentQualityAnalyzerFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IDocumentQualityAnalyzerFactory get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentQualityAnalyzerFactory());
      }
    }

    private static final class AnalyticsTrackerProvider implements Provider<IGalleroAnalyticsTracker> {
      private final SDKUIComponent sDKUIComponent;

      AnalyticsTrackerProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IGalleroAnalyticsTracker get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.analyticsTracker());
      }
    }

    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        // The Context comes from the parent component, so its lifetime is whatever SDKUIComponent
        // supplies.
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }

    /**
     * Adapts the parent's documentCleanupFactory accessor in the same way as the other adapters;
     * initialize assigns no field from it.
     */
    private static final class DocumentCleanupFactoryProvider implements Provider<IDocumentCleanupFactory> {
      private final SDKUIComponent sDKUIComponent;

      DocumentCleanupFactoryProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public IDocumentCleanupFactory get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.documentCleanupFactory());
      }
    }

    /**
     * Supplies the FileIOProcessor that only the review view model provider receives.
     */
    private static final class FileIOProcessorProvider implements Provider<FileIOProcessor> {
      private final SDKUIComponent sDKUIComponent;

      FileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public FileIOProcessor get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.fileIOProcessor());
      }
    }
  }
}
