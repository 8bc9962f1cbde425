/*
 * Fills a GenericDataScannerCameraFragment with a camera-permission use case, a text recognizer
 * and a presenter. The Builder needs both a NavigatorModule and an SDKUIComponent before it will
 * build. The context and recognizer come from the parent SDKUIComponent, and the navigator comes
 * from the module. The navigator is cached once per component, while a new permission use case and
 * presenter are made on every injection.
 */
package io.gallero.sdk.ui.di.components;

import android.content.Context;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.ui.di.modules.NavigatorModule;
import io.gallero.sdk.ui.di.modules.NavigatorModule_ProvidesNavigatorFactory;
import io.gallero.sdk.ui.utils.navigator.Navigator;
import io.gallero.sdk.ui.view.generictext.BaseGenericDataCameraFragment_MembersInjector;
import io.gallero.sdk.ui.view.generictext.GenericDataPresenter;
import io.gallero.sdk.ui.view.generictext.GenericDataScannerCameraFragment;
import io.gallero.sdk.ui.view.interactor.CheckCameraPermissionUseCase;

import javax.inject.Provider;

public final class DaggerGenericDataCameraComponent implements GenericDataCameraComponent {
	private SDKUIComponent sDKUIComponent;
	private Provider<Navigator> providesNavigatorProvider;

	private DaggerGenericDataCameraComponent(Builder builder) {
		this.initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private CheckCameraPermissionUseCase getCheckCameraPermissionUseCase() {
		// Makes a fresh use case on each call. A null context from the parent component throws a
		// NullPointerException with this message instead of being passed on.
		return new CheckCameraPermissionUseCase((Context)Preconditions.checkNotNull(this.sDKUIComponent.provideContext(), "Cannot return null from a non-@Nullable component method"));
	}

	private GenericDataPresenter getGenericDataPresenter() {
		// The presenter gets its own new permission use case, separate from the one set on the
		// fragment, but shares the component's single cached navigator.
		return new GenericDataPresenter(this.getCheckCameraPermissionUseCase(), (Navigator)this.providesNavigatorProvider.get());
	}

	private void initialize(Builder builder) {
		this.sDKUIComponent = builder.sDKUIComponent;
		// DoubleCheck wraps the module factory so the navigator is created at most once per
		// component, on the first get, and reused after that.
		this.providesNavigatorProvider = DoubleCheck.provider(NavigatorModule_ProvidesNavigatorFactory.create(builder.navigatorModule));
	}

	public void inject(GenericDataScannerCameraFragment genericDataScannerCameraFragment) {
		this.injectGenericDataScannerCameraFragment(genericDataScannerCameraFragment);
	}

	private GenericDataScannerCameraFragment injectGenericDataScannerCameraFragment(GenericDataScannerCameraFragment instance) {
		// Sets the fields in this order: permission use case, recognizer, presenter. The
		// recognizer comes from the parent component and must not be null.
		BaseGenericDataCameraFragment_MembersInjector.injectCheckCameraPermissionUseCase(instance, this.getCheckCameraPermissionUseCase());
		BaseGenericDataCameraFragment_MembersInjector.injectGenericTextRecognizer(instance, (GenericTextRecognizer)Preconditions.checkNotNull(this.sDKUIComponent.genericTextRecognizer(), "Cannot return null from a non-@Nullable component method"));
		BaseGenericDataCameraFragment_MembersInjector.injectGenericDataPresenter(instance, this.getGenericDataPresenter());
		return instance;
	}

	public static final class Builder {
		private NavigatorModule navigatorModule;
		private SDKUIComponent sDKUIComponent;

		private Builder() {
		}

		public GenericDataCameraComponent build() {
			// Fails fast with an IllegalStateException naming the missing dependency. The module
			// is checked first, so if both are missing only the module is reported.
			if (this.navigatorModule == null) {
				throw new IllegalStateException(NavigatorModule.class.getCanonicalName() + " must be set");
			} else if (this.sDKUIComponent == null) {
				throw new IllegalStateException(SDKUIComponent.class.getCanonicalName() + " must be set");
			} else {
				return new DaggerGenericDataCameraComponent(this);
			}
		}

		public Builder navigatorModule(NavigatorModule navigatorModule) {
			// A null argument throws at once, so build only ever sees non-null values or unset
			// fields.
			this.navigatorModule = (NavigatorModule)Preconditions.checkNotNull(navigatorModule);
			return this;
		}

		public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
			this.sDKUIComponent = (SDKUIComponent)Preconditions.checkNotNull(sDKUIComponent);
			return this;
		}
	}
}
