/*
 * Wires the NFC passport scanner screen. The constructor runs initialize once; it wraps the
 * SDKUIComponent's accessors as providers, feeds them through module factories into three view
 * models, and keys those view models by class in a map behind a single ViewModelProvider.Factory.
 * inject then sets the camera UI settings and that factory on the fragment. The Builder requires
 * the MRZ module, the NFC passport module and an SDKUIComponent, and creates default instances of
 * the other three modules when they were not set.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapProviderFactory;
import dagger.internal.Preconditions;

import io.gallero.sdk.mrz.MrzScanner;
import io.gallero.sdk.nfcscanner.passport.PassportNfcScanner;
import io.gallero.sdk.persistance.NfcPassportFileStorage;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui.di.modules.DispatchersModule;
import io.gallero.sdk.ui.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.NfcPassportModule;
import io.gallero.sdk.ui.di.modules.NfcPassportModule_ProvideNfcPassportViewModelFactory;
import io.gallero.sdk.ui.di.modules.NfcPassportModule_ProvidePassportPhotoSaveCallback$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.PermissionsModule;
import io.gallero.sdk.ui.di.modules.PermissionsModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui.view.base.BaseFragment_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase_Factory;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;
import io.gallero.sdk.ui.view.mrz.MrzScanningSession;
import io.gallero.sdk.ui.view.nfc.BaseNfcPassportFragment_MembersInjector;
import io.gallero.sdk.ui.view.nfc.NfcPassportScannerFragment;
import io.gallero.sdk.ui.view.nfc.NfcPassportViewModel;
import io.gallero.sdk.ui.view.nfc.PassportPhotoSaveCallback;
import io.gallero.sdk.ui.view.nfc.interactor.CheckNfcStateUseCase;
import io.gallero.sdk.ui.view.nfc.interactor.CheckNfcStateUseCase_Factory;
import io.gallero.sdk.ui.view.nfc.interactor.ProcessNfcTagUseCase;
import io.gallero.sdk.ui.view.nfc.interactor.ProcessNfcTagUseCase_Factory;
import io.gallero.sdk.ui.view.nfc.interactor.SaveNfcPassportImageUseCase;
import io.gallero.sdk.ui.view.nfc.interactor.SaveNfcPassportImageUseCase_Factory;

import java.util.Map;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class DaggerNfcPassportComponent implements NfcPassportComponent {
  // Kept past construction because injectNfcPassportScannerFragment reads cameraUiSettings from it
  // on every inject call; all other lookups go through the adapter providers built in initialize.
  private final SDKUIComponent sDKUIComponent;

  // Not cached, so every get calls sDKUIComponent.mrzScanner() again; the MRZ camera and NFC
  // passport view model factories both receive this same provider.
  private Provider<MrzScanner> mrzScannerProvider;

  // Wrapped in DoubleCheck, so one scanning session is shared for the life of this component
  // instance.
  private Provider<MrzScanningSession> provideMrzScanningSession$rtu_ui_bundle_releaseProvider;

  private Provider<ViewModel> provideMrzCameraViewModelProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CheckNfcStateUseCase> checkNfcStateUseCaseProvider;

  private Provider<PassportNfcScanner> passportNfcScannerProvider;

  private Provider<ProcessNfcTagUseCase> processNfcTagUseCaseProvider;

  private Provider<NfcPassportFileStorage> nfcPassportFileStorageProvider;

  private Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  private Provider<SaveNfcPassportImageUseCase> saveNfcPassportImageUseCaseProvider;

  private Provider<PassportPhotoSaveCallback> providePassportPhotoSaveCallback$rtu_ui_bundle_releaseProvider;

  // Despite its name, this provider supplies the IDispatchersProvider from DispatchersModule, and
  // only the NFC passport view model uses it.
  private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

  private Provider<ViewModel> provideNfcPassportViewModelProvider;

  private Provider<CheckCameraPermissionUseCase> checkCameraPermissionUseCaseProvider;

  private Provider<ViewModel> permissionsBarcodeCameraViewModelProvider;

  // Maps MrzCameraViewModel, NfcPassportViewModel and PermissionViewModel to their providers, and
  // is the only input of the bound ViewModelProvider.Factory.
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

  // Private, so instances come only from Builder.build, which has already resolved every module to
  // a non-null value.
  private DaggerNfcPassportComponent(MrzModule mrzModuleParam,
      NfcPassportModule nfcPassportModuleParam,
      ViewModelFactoryModule viewModelFactoryModuleParam,
      PermissionsModule permissionsModuleParam, DispatchersModule dispatchersModuleParam,
      SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(mrzModuleParam, nfcPassportModuleParam, viewModelFactoryModuleParam, permissionsModuleParam, dispatchersModuleParam, sDKUIComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each create call captures provider fields assigned on earlier lines. For
  // example, the MRZ camera view model factory reads mrzScannerProvider and the session provider
  // set just above it. Moving a line above its dependency would pass a still-null field into the
  // factory.
  @SuppressWarnings("unchecked")
  private void initialize(final MrzModule mrzModuleParam,
      final NfcPassportModule nfcPassportModuleParam,
      final ViewModelFactoryModule viewModelFactoryModuleParam,
      final PermissionsModule permissionsModuleParam, final DispatchersModule dispatchersModuleParam,
      final SDKUIComponent sDKUIComponentParam) {
    this.mrzScannerProvider = new MrzScannerProvider(sDKUIComponentParam);
    // DoubleCheck memoizes the first value, so every later get returns that same session.
    this.provideMrzScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(MrzModule_ProvideMrzScanningSession$rtu_ui_bundle_releaseFactory.create(mrzModuleParam));
    this.provideMrzCameraViewModelProvider = DoubleCheck.provider(MrzModule_ProvideMrzCameraViewModelFactory.create(mrzModuleParam, mrzScannerProvider, provideMrzScanningSession$rtu_ui_bundle_releaseProvider));
    this.provideContextProvider = new ContextProvider(sDKUIComponentParam);
    // Left unscoped, so this component caches nothing for the use case. The same context provider
    // also feeds CheckCameraPermissionUseCase further down.
    this.checkNfcStateUseCaseProvider = CheckNfcStateUseCase_Factory.create(provideContextProvider);
    this.passportNfcScannerProvider = new PassportNfcScannerProvider(sDKUIComponentParam);
    this.processNfcTagUseCaseProvider = ProcessNfcTagUseCase_Factory.create(passportNfcScannerProvider);
    this.nfcPassportFileStorageProvider = new NfcPassportFileStorageProvider(sDKUIComponentParam);
    this.imageFileIOProcessorProvider = new ImageFileIOProcessorProvider(sDKUIComponentParam);
    this.saveNfcPassportImageUseCaseProvider = SaveNfcPassportImageUseCase_Factory.create(nfcPassportFileStorageProvider, imageFileIOProcessorProvider);
    this.providePassportPhotoSaveCallback$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(NfcPassportModule_ProvidePassportPhotoSaveCallback$rtu_ui_bundle_releaseFactory.create(nfcPassportModuleParam));
    this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
    // Cached by DoubleCheck, so the module's factory runs once per component. That single run
    // draws the NFC state, tag processing and image-save use cases, the photo callback, the MRZ
    // scanner and the dispatchers from the providers built above.
    this.provideNfcPassportViewModelProvider = DoubleCheck.provider(NfcPassportModule_ProvideNfcPassportViewModelFactory.create(nfcPassportModuleParam, checkNfcStateUseCaseProvider, processNfcTagUseCaseProvider, saveNfcPassportImageUseCaseProvider, providePassportPhotoSaveCallback$rtu_ui_bundle_releaseProvider, mrzScannerProvider, provideBarcodeCameraViewModelProvider));
    this.checkCameraPermissionUseCaseProvider = CheckCameraPermissionUseCase_Factory.create(provideContextProvider);
    this.permissionsBarcodeCameraViewModelProvider = DoubleCheck.provider(PermissionsModule_ProvideBarcodeCameraViewModelFactory.create(permissionsModuleParam, checkCameraPermissionUseCaseProvider));
    // The raw Provider casts let the typed view model providers, and the map provider itself, fit
    // the generic signatures; builder(3) is sized for exactly the three entries put here.
    this.mapOfClassOfAndProviderOfViewModelProvider = (Provider) MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(3).put(MrzCameraViewModel.class, (Provider) provideMrzCameraViewModelProvider).put(NfcPassportViewModel.class, (Provider) provideNfcPassportViewModelProvider).put(PermissionViewModel.class, (Provider) permissionsBarcodeCameraViewModelProvider).build();
    // Cached as well, so every inject call hands out the same factory instance, which draws on the
    // cached view model providers in the map.
    this.bindViewModelFactoryProvider = DoubleCheck.provider(ViewModelFactoryModule_BindViewModelFactoryFactory.create(viewModelFactoryModuleParam, (Provider) mapOfClassOfAndProviderOfViewModelProvider));
  }

  @Override
  public void inject(NfcPassportScannerFragment nfcPassportFragment) {
    injectNfcPassportScannerFragment(nfcPassportFragment);
  }

  private NfcPassportScannerFragment injectNfcPassportScannerFragment(
      NfcPassportScannerFragment instance) {
    // cameraUiSettings is read from the parent each time a fragment is injected; a null return
    // throws NullPointerException here instead of leaving the field unset.
    BaseFragment_MembersInjector.injectCameraUiSettings(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
    // Returns the memoized factory, so fragments injected by the same component share it.
    BaseNfcPassportFragment_MembersInjector.injectFactory(instance, bindViewModelFactoryProvider.get());
    return instance;
  }

  // Each setter rejects null at once with NullPointerException; a required module that was never
  // set fails only when build runs.
  public static final class Builder {
    private MrzModule mrzModule;

    private NfcPassportModule nfcPassportModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private PermissionsModule permissionsModule;

    private DispatchersModule dispatchersModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = Preconditions.checkNotNull(mrzModule);
      return this;
    }

    public Builder nfcPassportModule(NfcPassportModule nfcPassportModule) {
      this.nfcPassportModule = Preconditions.checkNotNull(nfcPassportModule);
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
     * For example, builder().mrzModule(m).nfcPassportModule(n).sDKUIComponent(c).build() creates a
     * fresh ViewModelFactoryModule, PermissionsModule and DispatchersModule. Omitting mrzModule
     * throws IllegalStateException naming MrzModule. The three required checks run in the order
     * MRZ, NFC passport, then SDKUIComponent.
     */
    public NfcPassportComponent build() {
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      Preconditions.checkBuilderRequirement(nfcPassportModule, NfcPassportModule.class);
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
      return new DaggerNfcPassportComponent(mrzModule, nfcPassportModule, viewModelFactoryModule, permissionsModule, dispatchersModule, sDKUIComponent);
    }
  }

  // Adapts the parent's mrzScanner() accessor to a Provider with no caching; a null result throws
  // NullPointerException on every get.
  private static class MrzScannerProvider implements Provider<MrzScanner> {
    private final SDKUIComponent sDKUIComponent;

    MrzScannerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public MrzScanner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.mrzScanner());
    }
  }

  // Same adapter pattern for the context, shared by the NFC state check and the camera permission
  // check.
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

  // Against DaggerSDKUIComponent, each get constructs a new PassportNfcScanner, which goes to the
  // tag processing use case.
  private static class PassportNfcScannerProvider implements Provider<PassportNfcScanner> {
    private final SDKUIComponent sDKUIComponent;

    PassportNfcScannerProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public PassportNfcScanner get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.passportNfcScanner());
    }
  }

  // Against DaggerSDKUIComponent, each get builds a new storage over the application; it is paired
  // with the image processor below in the image-save use case.
  private static class NfcPassportFileStorageProvider implements Provider<NfcPassportFileStorage> {
    private final SDKUIComponent sDKUIComponent;

    NfcPassportFileStorageProvider(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = sDKUIComponent;
    }

    @Override
    public NfcPassportFileStorage get() {
      return Preconditions.checkNotNullFromComponent(sDKUIComponent.nfcPassportFileStorage());
    }
  }

  // Passed together with the file storage provider into SaveNfcPassportImageUseCase_Factory.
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
}
