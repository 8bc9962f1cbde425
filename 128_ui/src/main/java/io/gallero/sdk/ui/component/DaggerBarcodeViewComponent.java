/*
 * Assembles a BarcodeCameraFragment's dependencies from a ScannerModule and an ActivityComponent,
 * and the Builder needs both before build() succeeds. Each inject() gives the fragment an
 * ActivityView and a newly built BarcodeScannerPresenter. The Navigator from the module is
 * memoized, so every presenter made by one component instance shares it.
 */
package io.gallero.sdk.ui.component;

import static dagger.internal.Preconditions.checkNotNull;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;

import io.gallero.sdk.ui.module.PresenterFactory;
import io.gallero.sdk.ui.module.ScannerModule;
import io.gallero.sdk.ui.utils.navigation.Navigator;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraFragment;
import io.gallero.sdk.ui.view.barcode.BarcodeMembersInjector;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerPresenter;
import io.gallero.sdk.ui.view.presenters.ActivityView;

import javax.inject.Provider;

public final class DaggerBarcodeViewComponent implements BarcodeViewComponent {
    private ActivityComponent uiComponent;
    /**
     * Wrapped in DoubleCheck, so PresenterFactory runs at most once per component and later get()
     * calls return the same Navigator.
     */
    private Provider<Navigator> bitmapHelperProvider;

    private DaggerBarcodeViewComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.uiComponent = builder.uiComponent;
        this.bitmapHelperProvider = DoubleCheck.provider(PresenterFactory.create(builder.scannerModule));
    }

    private ActivityView getActivityView() {
        // Builds a new ActivityView on each call, and throws a NullPointerException with this
        // message if the activity component returns null.
        return new ActivityView(checkNotNull(uiComponent.getActivity(), "Cannot return null from a non-@Nullable component method"));
    }

    private BarcodeScannerPresenter getBarcodeScannerPresenter() {
        return new BarcodeScannerPresenter(getActivityView(), bitmapHelperProvider.get());
    }

    @Override
    public final void inject(BarcodeCameraFragment barcodeView) {
        injectBarcodeView(barcodeView);
    }

    @CanIgnoreReturnValue
    private BarcodeCameraFragment injectBarcodeView(BarcodeCameraFragment instance) {
        // getActivityView() runs here and again inside getBarcodeScannerPresenter(), so the
        // fragment and its presenter receive two separate ActivityView objects.
        BarcodeMembersInjector.injectActivity(instance, getActivityView());
        BarcodeMembersInjector.injectPresenter(instance, getBarcodeScannerPresenter());
        return instance;
    }

    public static final class Builder {
        private ScannerModule scannerModule;
        private ActivityComponent uiComponent;

        private Builder() {
        }

        public final BarcodeViewComponent build() {
            // Both inputs are mandatory; a missing one fails here with IllegalStateException
            // rather than later during injection.
            if (scannerModule == null) {
                throw new IllegalStateException(ScannerModule.class.getCanonicalName() + " must be set");
            }
            if (uiComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerBarcodeViewComponent(this);
        }

        public final Builder scannerModule(ScannerModule scannerModule) {
            this.scannerModule = checkNotNull(scannerModule);
            return this;
        }

        public final Builder uiComponent(ActivityComponent uiComponent) {
            this.uiComponent = checkNotNull(uiComponent);
            return this;
        }
    }
}
