/*
 * Builds the dependency graph for the ID-card camera screen and injects it into the camera
 * fragment. A builder collects a navigator module, an ID-card module and a parent SDK UI
 * component, and refuses to build until all three are set. Construction wraps the navigator and
 * scanning-session factories in double-checked providers, so each is created once per component
 * and shared. Each inject call hands the fragment a permission use case, the parent's scanner and
 * two presenters that share that navigator and session.
 */
package io.gallero.sdk.ui.di.components;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.modules.IdCardModule;
import io.gallero.sdk.ui.di.modules.IdCardModule_ProvideIdCardScanningSession$rtu_ui_bundle_releaseFactory;
import io.gallero.sdk.ui.di.modules.NavigatorModule;
import io.gallero.sdk.ui.di.modules.NavigatorModule_ProvidesNavigatorFactory;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.idcard.BaseIdCardCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.idcard.IdCardCameraFragment;
import io.gallero.sdk.ui.view.idcard.IdCardCameraPresenter;
import io.gallero.sdk.ui.view.idcard.IdCardScanningSession;
import io.gallero.sdk.ui.view.idcard.interactor.SaveIdCardImagesUseCase;
import io.gallero.sdk.ui.view.idcard.list.IdCardFieldListPresenter;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("unchecked")
public final class DaggerIdCardCameraComponent implements IdCardCameraComponent {
  /**
   * Supplies the context, scanner, file storage and image processor; its getters are called on
   * every request, and each result is null-checked then.
   */
  private final SDKUIComponent sDKUIComponent;

  /**
   * Memoized through DoubleCheck in initialize, so every presenter from this component gets the
   * same navigator.
   */
  private Provider<Navigator> providesNavigatorProvider;

  /**
   * Memoized like the navigator, so the camera presenter and the field-list presenter work on one
   * shared scanning session.
   */
  private Provider<IdCardScanningSession> provideIdCardScanningSession$rtu_ui_bundle_releaseProvider;

  private DaggerIdCardCameraComponent(NavigatorModule navigatorModuleParam,
      IdCardModule idCardModuleParam, SDKUIComponent sDKUIComponentParam) {
    this.sDKUIComponent = sDKUIComponentParam;
    initialize(navigatorModuleParam, idCardModuleParam, sDKUIComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new use case on every call and throws if the parent returns a null context.
   */
  private CheckCameraPermissionUseCase checkCameraPermissionUseCase() {
    return new CheckCameraPermissionUseCase(Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
  }

  /**
   * A fresh presenter per call, though its navigator and session are the shared memoized
   * instances.
   */
  private IdCardCameraPresenter idCardCameraPresenter() {
    return new IdCardCameraPresenter(checkCameraPermissionUseCase(), providesNavigatorProvider.get(), provideIdCardScanningSession$rtu_ui_bundle_releaseProvider.get());
  }

  /**
   * Both collaborators come from the parent and are null-checked here, so a missing binding fails
   * at injection time.
   */
  private SaveIdCardImagesUseCase saveIdCardImagesUseCase() {
    return new SaveIdCardImagesUseCase(Preconditions.checkNotNullFromComponent(sDKUIComponent.idCardFileStorage()), Preconditions.checkNotNullFromComponent(sDKUIComponent.imageFileIOProcessor()));
  }

  private IdCardFieldListPresenter idCardFieldListPresenter() {
    return new IdCardFieldListPresenter(providesNavigatorProvider.get(), provideIdCardScanningSession$rtu_ui_bundle_releaseProvider.get(), saveIdCardImagesUseCase());
  }

  private void initialize(final NavigatorModule navigatorModuleParam,
      final IdCardModule idCardModuleParam, final SDKUIComponent sDKUIComponentParam) {
    // The raw Provider cast relies on the class-level unchecked suppression.
    this.providesNavigatorProvider = DoubleCheck.provider((Provider) NavigatorModule_ProvidesNavigatorFactory.create(navigatorModuleParam));
    this.provideIdCardScanningSession$rtu_ui_bundle_releaseProvider = DoubleCheck.provider(IdCardModule_ProvideIdCardScanningSession$rtu_ui_bundle_releaseFactory.create(idCardModuleParam));
  }

  @Override
  public void inject(IdCardCameraFragment fragment) {
    injectIdCardCameraFragment(fragment);
  }

  private IdCardCameraFragment injectIdCardCameraFragment(IdCardCameraFragment instance) {
    // The use case injected here is a separate instance from the one inside the camera presenter,
    // because each call to checkCameraPermissionUseCase constructs a new one.
    BaseIdCardCameraFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, checkCameraPermissionUseCase());
    BaseIdCardCameraFragment_MembersInjector.injectIdCardScanner(instance, Preconditions.checkNotNullFromComponent(sDKUIComponent.idCardScanner()));
    BaseIdCardCameraFragment_MembersInjector.injectIdCardCameraPresenter(instance, idCardCameraPresenter());
    BaseIdCardCameraFragment_MembersInjector.injectIdCardFieldListPresenter(instance, idCardFieldListPresenter());
    return instance;
  }

  public static final class Builder {
    private NavigatorModule navigatorModule;

    private IdCardModule idCardModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder navigatorModule(NavigatorModule navigatorModule) {
      // Setters reject null at once, so build only has to catch setters that were never called.
      this.navigatorModule = Preconditions.checkNotNull(navigatorModule);
      return this;
    }

    public Builder idCardModule(IdCardModule idCardModule) {
      this.idCardModule = Preconditions.checkNotNull(idCardModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    /**
     * Throws naming the missing module or component class if any of the three setters was skipped.
     */
    public IdCardCameraComponent build() {
      Preconditions.checkBuilderRequirement(navigatorModule, NavigatorModule.class);
      Preconditions.checkBuilderRequirement(idCardModule, IdCardModule.class);
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new DaggerIdCardCameraComponent(navigatorModule, idCardModule, sDKUIComponent);
    }
  }
}
