/*
 * Builds the object graph for the barcode scanner screen and injects it into
 * BarcodeScannerActivity. A Builder collects the modules and the parent
 * BarcodeScannerSDKUIComponent, and the component then wires every provider once, in initialize.
 * Services pulled from the parent feed the save use cases, which feed a memoized
 * BarcodeCameraViewModel. A context-backed camera permission check feeds a memoized
 * PermissionViewModel. Both view models go into a class-keyed map behind one
 * ViewModelProvider.Factory, which inject hands to the activity together with the parent's camera
 * UI settings.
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
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.barcode_scanner.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.barcode_scanner.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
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

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  // Each call returns a fresh Builder, so no module or parent reference leaks between components
  // built from separate builders.
  public static Builder builder() {
    return new Builder();
  }

  // Setters may be called in any order and repeated (the last value wins). Only build() checks
  // what is present.
  public static final class Builder {
    private BarcodeModule barcodeModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    private Builder() {
    }

    /**
     * Null is rejected here with a NullPointerException, so a missing module shows up at the
     * setter call rather than later inside the graph.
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

    public Builder barcodeScannerSDKUIComponent(
        BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
      this.barcodeScannerSDKUIComponent = Preconditions.checkNotNull(barcodeScannerSDKUIComponent);
      return this;
    }

    public BarcodeCameraComponent build() {
      // barcodeModule has no default and must be set before build(), or checkBuilderRequirement
      // throws an IllegalStateException naming BarcodeModule.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      // The three modules below are optional: when unset, each is created with its no-argument
      // constructor.
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (permissionsModule == null) {
        this.permissionsModule = new PermissionsModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      // The parent UI component is also mandatory, because every scanner, storage, file and
      // context service comes from it.
      Preconditions.checkBuilderRequirement(barcodeScannerSDKUIComponent, BarcodeScannerSDKUIComponent.class);
      // Each build() yields a new component with its own memoized providers, so two built
      // components never share view models or a scanning session.
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, permissionsModule, dispatchersModule, barcodeScannerSDKUIComponent);
    }
  }

  // One instance serves one graph. Memoized providers (DoubleCheck) give every inject call on the
  // same instance the same factory and view models.
  private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    /**
     * Kept beyond initialize because inject reads cameraUiSettings from the parent on each call,
     * not through a cached provider.
     */
    private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

    private final BarcodeCameraComponentImpl barcodeCameraComponentImpl = this;

    private Provider<BarcodeScanner> barcodeDetectorProvider;

    private Provider<BarcodeFileStorage> barcodeFileStorageProvider;

    private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

    private Provider<SaveBarcodeTakenPictureUseCase> saveBarcodeTakenPictureUseCaseProvider;

    private Provider<SaveBarcodePreviewFrameUseCase> saveBarcodePreviewFrameUseCaseProvider;

    private Provider<BarcodeScanningSession> provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider;

    /**
     * Despite its name, this supplies the IDispatchersProvider from DispatchersModule that the
     * barcode view model receives.
     */
    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<ViewModel> barcodeCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

    private Provider<ViewModel> permissionViewModelProvider;

    /**
     * Keys are view model classes. Values are the memoized providers, so the factory can look up a
     * view model by the class it is asked for.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam,
        PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
        BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponentParam) {
      this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponentParam;
      // The parent must already be assigned, though initialize itself only uses the parameter
      // passed in.
      initialize(barcodeModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, barcodeScannerSDKUIComponentParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
        final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponentParam) {
      // Order matters: each provider is passed by reference into the factories created after it.
      // Reordering would hand a factory a null field and fail at its first get().
      this.barcodeDetectorProvider = new BarcodeDetectorProvider(barcodeScannerSDKUIComponentParam);
      this.barcodeFileStorageProvider = new BarcodeFileStorageProvider(barcodeScannerSDKUIComponentParam);
      this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(barcodeScannerSDKUIComponentParam);
      // Not wrapped in DoubleCheck, so each get() builds a new use case backed by whatever storage
      // the parent returns at that moment.
      this.saveBarcodeTakenPictureUseCaseProvider = SaveBarcodeTakenPictureUseCase_Factory.create(barcodeFileStorageProvider);
      this.saveBarcodePreviewFrameUseCaseProvider = SaveBarcodePreviewFrameUseCase_Factory.create(barcodeFileStorageProvider, imageFileIOProcessorProvider);
      // DoubleCheck caches the first value thread-safely. That gives one BarcodeScanningSession
      // per component, shared by anything in this graph that asks for it.
      this.provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseFactory.create(barcodeModuleParam));
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      // Memoized, so the dependencies above are resolved only as the factory needs them while
      // building the single BarcodeCameraViewModel of this component.
      this.barcodeCameraViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeCameraViewModelFactory.create(barcodeModuleParam, barcodeDetectorProvider, saveBarcodeTakenPictureUseCaseProvider, saveBarcodePreviewFrameUseCaseProvider, provideLastScannedBarcodeHolder$gallero_barcode_scanner_sdk_ui_releaseProvider, provideBarcodeCameraViewModelProvider));
      this.provideContextProvider = new ProvideContextProvider(barcodeScannerSDKUIComponentParam);
      // Context is fetched from the parent lazily, through ProvideContextProvider, only when a
      // permission use case is built.
      this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
      this.permissionViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
      // Exactly two entries, matching the expected size of 2. A request for any other view model
      // class finds no entry in this map.
      this.mapOfClassOfAndProviderOfViewModelProvider = MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(2).put(BarcodeCameraViewModel.class, (Provider) barcodeCameraViewModelProvider).put(PermissionViewModel.class, (Provider) permissionViewModelProvider).build();
      // Memoized, so every injected activity of this component gets the same factory instance and,
      // through it, the same two view models.
      this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, mapOfClassOfAndProviderOfViewModelProvider));
    }

    @Override
    public void inject(BarcodeScannerActivity barcodeActivity) {
      injectBarcodeScannerActivity(barcodeActivity);
    }

    private BarcodeScannerActivity injectBarcodeScannerActivity(
        BarcodeScannerActivity instance) {
      // Throws a NullPointerException if the parent returns null settings. Settings are injected
      // before the factory, in this fixed order.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.cameraUiSettings()));
      // Calling get() here is what first builds the factory and map on the first injection; later
      // injections reuse it.
      BaseBarcodeScannerActivity_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Adapters that defer each parent lookup until get(). Every get() calls the parent again
     * without caching, and a null result throws a NullPointerException.
     */
    private static final class BarcodeDetectorProvider implements Provider<BarcodeScanner> {
      private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

      BarcodeDetectorProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
        this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
      }

      @Override
      public BarcodeScanner get() {
        return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.barcodeDetector());
      }
    }

    /**
     * Each get() calls the parent again, so every save use case receives whatever
     * BarcodeFileStorage the parent returns at that call.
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
     * Only the preview-frame use case draws on this processor. The taken-picture use case gets
     * storage alone.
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
     * Feeds only CheckCameraPermissionUseCase. The context is requested when a use case is built,
     * not when the component is built.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent;

      ProvideContextProvider(BarcodeScannerSDKUIComponent barcodeScannerSDKUIComponent) {
        this.barcodeScannerSDKUIComponent = barcodeScannerSDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(barcodeScannerSDKUIComponent.provideContext());
      }
    }
  }
}
