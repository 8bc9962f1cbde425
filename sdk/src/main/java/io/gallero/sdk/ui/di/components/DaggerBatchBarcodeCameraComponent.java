/*
 * Builds and holds the object graph for the batch barcode scanner activity. The Builder collects
 * module instances and a parent SDKUIComponent, and build() creates the component, whose
 * constructor runs initialize once to chain providers together. Providers pull the scanner, file
 * storage, image processor and context from the parent, combine them into use cases, and feed
 * three view model providers into a map keyed by class behind one ViewModelProvider.Factory.
 * inject then gives the activity its camera UI settings and that factory.
 */
package io.gallero.sdk.ui.di.components;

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
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity;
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

@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes",
  "KotlinInternal",
  "KotlinInternalInJava",
  "cast"
})
public final class DaggerBatchBarcodeCameraComponent implements BatchBarcodeCameraComponent {
  // Parent component, kept after initialize because each inject call reads cameraUiSettings from
  // it directly rather than through a provider field.
  private final SDKUIComponent sDKUIComponent;

  private Provider<BarcodeScanner> barcodeDetectorProvider;

  private Provider<BarcodeFileStorage> barcodeFileStorageProvider;

  private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  private Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  private Provider<BarcodeScanningSession> provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider;

  private Provider<IDispatchersProvider> dispatchersProvider;

  private Provider<ViewModel> barcodeCameraViewModelProvider;

  private Provider<FormattedBarcodeDataMapper> provideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseProvider;

  private Provider<ViewModel> provideBatchBarcodeListViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> permissionViewModelProvider;

  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  // Private, so only Builder.build creates instances, after required parts are checked and
  // optional modules defaulted; initialize runs here once, so every provider field is set before
  // inject can be called.
  private DaggerBatchBarcodeCameraComponent(BarcodeModule barcodeModuleParam,
      BatchBarcodeModule batchBarcodeModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(barcodeModuleParam, batchBarcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Providers are assigned in dependency order: each create call receives provider fields assigned
  // above it, so moving a line above one it reads would pass null into the factory. DoubleCheck
  // wraps the ones that must yield one instance per component; unwrapped ones such as the use
  // cases, dispatchers and context call their source again on every get.
  @SuppressWarnings("unchecked")
  private void initialize(final BarcodeModule barcodeModuleParam,
      final BatchBarcodeModule batchBarcodeModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam,
      final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
    // These adapters do not query the parent here; they call its accessor each time get runs.
    this.barcodeDetectorProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_barcodeDetector(sDKUIComponentParam);
    this.barcodeFileStorageProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_barcodeFileStorage(sDKUIComponentParam);
    this.imageFileIOProcessorProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_imageFileIOProcessor(sDKUIComponentParam);
    this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider);
    this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    // One session per component, and this same provider is passed to both the camera view model
    // and the batch list view model below, so both receive the same session instance.
    this.provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));
    this.dispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    // The raw Provider cast lets a provider of the concrete view model type be stored where
    // Provider<ViewModel> is declared; DoubleCheck keeps one view model per component.
    this.barcodeCameraViewModelProvider = DoubleCheck.provider((Provider) BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeDetectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider, dispatchersProvider));
    this.provideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(BatchBarcodeModule_ProvideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseFactory.create(batchBarcodeModuleParam));
    // Shares dispatchersProvider and the single session with the camera view model; the mapper is
    // also held once per component.
    this.provideBatchBarcodeListViewModelProvider = DoubleCheck.provider((Provider) BatchBarcodeModule_ProvideBatchBarcodeListViewModelFactory.create(batchBarcodeModuleParam, provideFormattedBarcodeDataMapper$rtu_ui_bundle_releaseProvider, provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider, dispatchersProvider));
    this.provideContextProvider = new io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(sDKUIComponentParam);
    // Each get builds a new permission use case around the context from the parent component.
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.permissionViewModelProvider = DoubleCheck.provider((Provider) PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // Map sized for three entries, keyed by ViewModel class, holding providers rather than view
    // models. For example, a request for PermissionViewModel.class resolves to
    // permissionViewModelProvider; no view model is built until its provider's get is called.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3).put(BarcodeCameraViewModel.class, (Provider) barcodeCameraViewModelProvider).put(BatchBarcodeListViewModel.class, (Provider) provideBatchBarcodeListViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
    // The factory is held once per component, so repeated inject calls hand out the same factory
    // instance.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(BatchBarcodeScannerActivity batchBarcodeActivity) {
    // The injected instance returned by the helper is not needed here; the activity is changed in
    // place.
    injectBatchBarcodeScannerActivity(batchBarcodeActivity);
  }

  // Sets camera UI settings first and then the view model factory. checkNotNullFromComponent
  // throws if the parent returns null settings, leaving the factory unset on the activity.
  private BatchBarcodeScannerActivity injectBatchBarcodeScannerActivity(
      BatchBarcodeScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Collects the component's inputs; each setter rejects null at once through checkNotNull, and
  // calling a setter again replaces the earlier value.
  public static final class Builder {
    /**
     * Required: build throws through checkBuilderRequirement if this is never set.
     */
    private BarcodeModule barcodeModule;

    /**
     * Required, like barcodeModule.
     */
    private BatchBarcodeModule batchBarcodeModule;

    /**
     * Optional; build creates a no-arg instance when none is given.
     */
    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    /**
     * Required parent component supplying the scanner, storage, image processor, context and
     * camera UI settings.
     */
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
      this.batchBarcodeModule = Preconditions.checkNotNull(batchBarcodeModule);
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
     * Checks barcodeModule, batchBarcodeModule and sDKUIComponent, throwing if any was not set,
     * and fills in default instances of the other three modules. Defaults are stored in the
     * builder's fields, so a second build call on the same builder reuses those module instances.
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
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerBatchBarcodeCameraComponent(barcodeModule, batchBarcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Adapts the parent's barcodeDetector accessor to a Provider; get asks the parent on every call
  // and throws if it returns null.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_barcodeDetector implements Provider<BarcodeScanner> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_barcodeDetector(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public BarcodeScanner get() {
      // Not cached here: whether each call returns a new scanner depends on the parent component.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector());
    }
  }

  // Adapts the parent's barcodeFileStorage accessor; this provider is shared by both barcode use
  // cases built in initialize.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_barcodeFileStorage implements Provider<BarcodeFileStorage> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_barcodeFileStorage(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public BarcodeFileStorage get() {
      // Throws when the parent yields null, so a use case never receives null storage.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeFileStorage());
    }
  }

  // Adapts the parent's imageFileIOProcessor accessor, read only by the preview frame use case.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_imageFileIOProcessor implements Provider<ImageFileIOProcessor> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_imageFileIOProcessor(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public ImageFileIOProcessor get() {
      // Same null check as the other adapters, applied on each get.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageFileIOProcessor());
    }
  }

  // Adapts the parent's provideContext accessor for the camera permission use case.
  private static class io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext implements Provider<Context> {
    private final SDKUIComponent sDKUIComponent;

    io_gallero_sdk_ui_di_components_SDKUIComponent_provideContext(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public Context get() {
      // Each permission use case creation asks the parent again and throws if it returns a null
      // context.
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
    }
  }
}
