/*
 * Builds and holds the object graph for the barcode scanning screen, then fills a
 * BarcodeScannerActivity with its camera UI settings and a ViewModelProvider.Factory. The Builder
 * gathers the modules and the parent SDKUIComponent, and the constructor wires every provider once
 * in initialize. Small nested providers read scanner, storage, file IO and Context from
 * SDKUIComponent each time they are asked. Use-case factories feed two ViewModel providers, which
 * are keyed by class in a map that backs the single view-model factory handed to the activity.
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
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession;
import io.gallero.sdk.ui.view.barcode.BaseBarcodeScannerActivity_MembersInjector;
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
 * Implements BarcodeCameraComponent, so callers reach it through that interface after
 * Builder.build(). Each instance keeps its own cached ViewModels and factory, so two components
 * never share them.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerBarcodeCameraComponent implements BarcodeCameraComponent {
  // Kept beyond initialize because injectBarcodeScannerActivity asks it for camera UI settings on
  // every inject call.
  private final SDKUIComponent sDKUIComponent;

  private Provider<BarcodeScanner> barcodeDetectorProvider;

  private Provider<BarcodeFileStorage> barcodeFileStorageProvider;

  private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  private Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

  private Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

  private Provider<BarcodeScanningSession> provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider;

  // Despite the name, this supplies the IDispatchersProvider that DispatchersModule creates, and
  // it is passed into the BarcodeCameraViewModel provider.
  private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

  // Wrapped in DoubleCheck, so every get() on this component returns the same
  // BarcodeCameraViewModel.
  private Provider<ViewModel> provideBarcodeCameraViewModelProvider2;

  private Provider<Context> contextProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  // Wrapped in DoubleCheck, so every get() returns the same PermissionViewModel.
  private Provider<ViewModel> provideBarcodeCameraViewModelProvider3;

  // Maps BarcodeCameraViewModel.class and PermissionViewModel.class to their providers. It is the
  // only input to the view-model factory.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  // Private, so instances come only from Builder.build(), which has already checked that the two
  // required arguments are set.
  private DaggerBarcodeCameraComponent(BarcodeModule barcodeModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam,
      DispatchersModule dispatchersModuleParam, SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(barcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each create or provider call stores the field values it is given at that
  // moment. A consumer built before its dependency would hold null and fail on its first get().
  @SuppressWarnings("unchecked")
  private void initialize(final BarcodeModule barcodeModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam,
      final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
    // These three read from the parent component lazily, at get() time, not here.
    this.barcodeDetectorProvider = new BarcodeDetectorProvider(sDKUIComponentParam);
    this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(sDKUIComponentParam);
    this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);
    // The taken-picture use case needs only storage, while the preview-frame use case also needs
    // the image file IO processor.
    this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider);
    this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
    // Cached per component, so the scanning session passed to the camera ViewModel is one shared
    // instance.
    this.provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScanningSession$rtu_ui_bundle_releaseFactory.create(barcodeModuleParam));
    this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    // Combines the scanner, both save use cases, the session and the dispatchers into the
    // BarcodeCameraViewModel provider.
    this.provideBarcodeCameraViewModelProvider2 = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeDetectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, provideBarcodeScanningSession$rtu_ui_bundle_releaseProvider, provideBarcodeCameraViewModelProvider));
    this.contextProvider = new ContextProvider(sDKUIComponentParam);
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(contextProvider);
    // The camera permission check reaches Context through contextProvider, so the parent is asked
    // for Context only when the check is built.
    this.provideBarcodeCameraViewModelProvider3 = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // builder(2) matches the two put calls. The raw cast adapts the map's generic type to the
    // field's declared type.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(BarcodeCameraViewModel.class, provideBarcodeCameraViewModelProvider2).put(PermissionViewModel.class, provideBarcodeCameraViewModelProvider3).build();
    // Cached, so every injected activity from this component gets the same factory object, backed
    // by the same cached ViewModels.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, (Provider) mapOfClassOfAndProviderOfViewModelProvider));

  }

  @Override
  public void inject(BarcodeScannerActivity activity) {
    injectBarcodeScannerActivity(activity);

  }

  // Settings are fetched fresh from the parent on each call. If the parent returns null,
  // checkNotNullFromComponent throws a NullPointerException before the factory is injected.
  private BarcodeScannerActivity injectBarcodeScannerActivity(BarcodeScannerActivity instance) {
    NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    // bindViewModelFactoryProvider.get() builds the factory on the first inject and returns the
    // cached one after that.
    BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());return instance;
  }

  // barcodeModule and sDKUIComponent must be set. The other three modules are optional and fall
  // back to no-argument instances in build().
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * A null argument throws at once through checkNotNull. Calling a setter again replaces the
     * earlier value.
     */
    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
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
     * Each call to build() makes a new component with its own caches. Defaults filled in here are
     * written back to the builder, so a later build() reuses the same module objects.
     */
    public BarcodeCameraComponent build() {
      // Throws IllegalStateException when barcodeModule was never set. That happens before any
      // default module is created.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // The parent component is checked last, so a missing barcodeModule is reported first when
      // both are absent.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerBarcodeCameraComponent(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Calls barcodeDetector() on the parent on each get(), without caching. A null result throws
  // NullPointerException.
  private static class BarcodeDetectorProvider implements Provider<BarcodeScanner> {
    private final SDKUIComponent sDKUIComponent;

    BarcodeDetectorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public BarcodeScanner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector());
    }
  }

  // Shared by both save use cases. Each get() asks the parent again and rejects null.
  private static class BarcodeFileStorageProvider implements Provider<BarcodeFileStorage> {
    private final SDKUIComponent sDKUIComponent;

    BarcodeFileStorageProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public BarcodeFileStorage get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeFileStorage());
    }
  }

  // Used only by the preview-frame use case. It rejects a null processor from the parent.
  private static class ImageFileIOProcessorProvider implements Provider<ImageFileIOProcessor> {
    private final SDKUIComponent sDKUIComponent;

    ImageFileIOProcessorProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public ImageFileIOProcessor get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.imageFileIOProcessor());
    }
  }

  // Feeds CheckCameraPermissionUseCase. provideContext() is called on each get(), and a null
  // Context throws NullPointerException.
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
