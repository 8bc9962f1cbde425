/*
 * Assembles the object graph for the batch barcode scanner screen with Dagger. A Builder collects
 * the modules and a parent BarcodeScannerSDKUIComponent, and then creates a component
 * implementation whose setup wires every Provider in dependency order. The barcode detector, file
 * storage, image processor and Context are pulled lazily from the parent component. The scanning
 * session holder, the data mapper, three ViewModels and the ViewModelProvider.Factory are each
 * cached once per component. The single entry point, inject, gives a BatchBarcodeScannerActivity
 * its camera UI settings and a factory backed by a map from ViewModel class to provider.
 */
package io.gallero.sdk.ui.barcode_scanner.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.BarcodeScanner;
import io.gallero.sdk.ui.view.barcode.batch.entity.FormattedBarcodeDataMapper;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.barcode_scanner.view.barcode.batch.BatchBarcodeScannerActivity;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodePreviewFrameUseCase_Factory;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase;
import io.gallero.sdk.ui.view.interactor.SaveBarcodeTakenPictureUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Holds no state of its own, and the private constructor leaves builder() as the only way to use
 * it.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerBatchBarcodeCameraComponent {
  private DaggerBatchBarcodeCameraComponent() {
  }

  // Each call returns a fresh Builder, and each built component keeps its own caches, so two
  // components never share a scanning session or view model.
  public static Builder builder() {
    return new Builder();
  }

  // Every setter rejects null at once with a NullPointerException from Preconditions.checkNotNull,
  // while a required part that was never set is reported only by build().
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private BatchBarcodeModule batchBarcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    private Builder() {
    }

    /**
     * Required, because build() fails without it; the instance is passed to the factories for the
     * session holder and the camera view model.
     */
    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    /**
     * Required as well; it feeds the factories for the formatted-data mapper and the batch list
     * view model.
     */
    public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
      this.batchBarcodeModule = Preconditions.checkNotNull(batchBarcodeModule);
      return this;
    }

    /**
     * Optional: when it is left unset, build() substitutes a new ViewModelFactoryModule.
     */
    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    /**
     * Optional: when it is left unset, build() substitutes a new PermissionsModule.
     */
    public Builder permissionsModule(PermissionsModule permissionsModule) {
      this.permissionsModule = Preconditions.checkNotNull(permissionsModule);
      return this;
    }

    /**
     * Optional: when it is left unset, build() substitutes a new DispatchersModule.
     */
    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    /**
     * Required: the parent component supplies the detector, file storage, image processor, Context
     * and camera UI settings.
     */
    public Builder barcodeScannerSDKUIComponent(
        BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
      this.barcodeScannerSDKUIComponent = Preconditions.checkNotNull(barcodeScannerSDKUIComponent);
      return this;
    }

    /**
     * Checks the required parts in this order: barcodeModule, batchBarcodeModule, then the parent
     * component; the first one missing raises IllegalStateException naming its class. Calling
     * build() twice reuses the same module objects but yields two independent components with
     * separate caches.
     */
    public BatchBarcodeCameraComponent build() {
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      Preconditions.checkBuilderRequirement(batchBarcodeModule, BatchBarcodeModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(barcodeScannerSDKUIComponent, BarcodeScannerSDKUIComponent.class);
      return new BatchBarcodeCameraComponentImpl(barcodeModule, batchBarcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, barcodeScannerSDKUIComponent);
    }
  }

  // Owns every provider for one screen's graph; all fields are set once during construction and
  // only read afterwards.
  private static final class BatchBarcodeCameraComponentImpl implements BatchBarcodeCameraComponent {
    /**
     * Kept as a field because injection asks the parent for camera UI settings directly, while the
     * module objects live on only inside the providers that initialize creates.
     */
    private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    private final BatchBarcodeCameraComponentImpl batchBarcodeCameraComponentImpl = this;

    private Provider<BarcodeScanner> barcodeDetectorProvider;

    private Provider<BarcodeFileStorage> barcodeFileStorageProvider;

    private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

    private Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

    private Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

    private Provider<BarcodeScanningSession> provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider2;

    private Provider<FormattedBarcodeDataMapper> provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseProvider;

    private Provider<ViewModel> provideBatchBarcodeListViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> provideBarcodeCameraViewModelProvider3;

    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private BatchBarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        BatchBarcodeModule batchBarcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponentParam) {
      this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponentParam;
      initialize(barcodeModuleParam, batchBarcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, barcodeScannerSDKUIComponentParam);
    }

    /**
     * Order matters here: each create() captures the provider objects it is given, so a provider
     * must be assigned before any step that hands it on. Moving the storage provider assignment
     * below the use-case factories, for example, would pass them null.
     */
    private void initialize(final BarcodeModule barcodeModuleParam,
        final BatchBarcodeModule batchBarcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponentParam) {
      // These adapters call the parent component on every get() and cache nothing, so any reuse of
      // those services depends on the parent.
      this.barcodeDetectorProvider = new BarcodeDetectorProvider(barcodeScannerSDKUIComponentParam);
      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(barcodeScannerSDKUIComponentParam);
      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(barcodeScannerSDKUIComponentParam);
      // The use-case providers are not cached, so each get() builds a new use case around the
      // storage and image processor the parent currently returns.
      this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider);
      this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      // Wrapped in DoubleCheck so that one scanning session is created lazily and shared by the
      // camera view model and the batch list view model of this component.
      this.provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory.create(barcodeModuleParam));
      // Despite its name, this provider yields an IDispatchersProvider; it is not cached, so each
      // consumer's get() goes back to the module factory.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // The camera view model is built on the first get() and then returned unchanged, including
      // when it is requested through the factory map.
      this.provideBarcodeCameraViewModelProvider2 = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeDetectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider, provideBarcodeCameraViewModelProvider));
      this.provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseProvider = DoubleCheck.provider(BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseFactory.create(batchBarcodeModuleParam));
      // The list view model receives the same session provider as the camera view model, so both
      // see one shared session.
      this.provideBatchBarcodeListViewModelProvider = DoubleCheck.provider(BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory.create(batchBarcodeModuleParam, provideFormattedBarcodeDataMapper$gallero_barcode_scanner_sdk_ui_releaseProvider, provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider, provideBarcodeCameraViewModelProvider));
      this.provideContextProvider = new ProvideContextProvider(barcodeScannerSDKUIComponentParam);
      // The permission use case gets Context through the parent adapter, so no Context is fetched
      // until this use case is built.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      // PermissionViewModel is cached per component like the other two view models.
      this.provideBarcodeCameraViewModelProvider3 = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // The map has exactly three entries, keyed by ViewModel class, and holds providers rather
      // than instances, so no view model is constructed until the factory requests its class.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3).put(BarcodeCameraViewModel.class, (Provider) provideBarcodeCameraViewModelProvider2).put(BatchBarcodeListViewModel.class, (Provider) provideBatchBarcodeListViewModelProvider).put(PermissionViewModel.class, (Provider) provideBarcodeCameraViewModelProvider3).build();
      // One factory per component, so every activity injected by this component receives the same
      // factory object.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    /**
     * The only operation the component exposes; it fills the activity's injected members in place.
     */
    @Override
    public void inject(BatchBarcodeScannerActivity batchBarcodeActivity) {
      injectBatchBarcodeScannerActivity(batchBarcodeActivity);
    }

    /**
     * Sets the camera settings first and the factory second; the returned instance is ignored by
     * inject.
     */
    private BatchBarcodeScannerActivity injectBatchBarcodeScannerActivity(
        BatchBarcodeScannerActivity instance) {
      // The settings are fetched from the parent on every injection, and a null value fails here
      // with a NullPointerException.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(this.barcodeScannerSDKUIComponent.cameraUiSettings()));
      // The first injection triggers creation of the factory; later injections get the cached one.
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * All four adapters share this shape: each keeps a reference to the parent component and
     * delegates to it on every get().
     */
    private static final class BarcodeDetectorProvider implements Provider<BarcodeScanner> {
      private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

      BarcodeDetectorProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
        this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
      }

      @Override
      public BarcodeScanner get() {
        // A null result from the parent fails here, rather than later inside a use case or view
        // model.
        return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.barcodeDetector());
      }
    }

    /**
     * Used by both save use cases: the taken-picture case receives only storage, and the
     * preview-frame case also receives the image processor.
     */
    private static final class BarcodeFileStorageProvider implements Provider<BarcodeFileStorage> {
      private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

      BarcodeFileStorageProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
        this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
      }

      @Override
      public BarcodeFileStorage get() {
        return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.barcodeFileStorage());
      }
    }

    /**
     * Consumed only by the preview-frame saving use case.
     */
    private static final class ImageFileIOProcessorProvider implements Provider<ImageFileIOProcessor> {
      private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

      ImageFileIOProcessorProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
        this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
      }

      @Override
      public ImageFileIOProcessor get() {
        return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.imageFileIOProcessor());
      }
    }

    /**
     * Consumed only by the camera permission check use case.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

      ProvideContextProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
        this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
      }

      @Override
      public Context get() {
        // Looked up again each time a permission use case is created, since this adapter caches
        // nothing.
        return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.provideContext());
      }
    }
  }
}
