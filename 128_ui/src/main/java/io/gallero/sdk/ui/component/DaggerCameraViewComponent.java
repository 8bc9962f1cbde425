/*
 * Wires a CameraFragment by building a presenter chain on each inject(). A PageProcessorInteractor
 * is wrapped by a DraftPagesRepository, which is wrapped by a DraftPagesPresenter, and that is
 * passed with settings, the Navigator and two schedulers to a CameraPresenter. Storage, settings,
 * schedulers and the activity are read from the ActivityComponent at call time, while the
 * Navigator is created once per component and shared. The Builder must receive both a
 * ScannerModule and an ActivityComponent before build().
 */
package io.gallero.sdk.ui.component;

import static dagger.internal.Preconditions.checkNotNull;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;

import io.gallero.sdk.persistance.PageProcessorInteractor;
import io.gallero.sdk.ui.module.PresenterFactory;
import io.gallero.sdk.ui.module.ScannerModule;
import io.gallero.sdk.ui.persistance.DraftPagesRepository;
import io.gallero.sdk.ui.utils.navigation.Navigator;
import io.gallero.sdk.ui.view.camera.CameraFragment;
import io.gallero.sdk.ui.view.camera.CameraPresenter;
import io.gallero.sdk.ui.view.camera.CameraViewMembersInjector;
import io.gallero.sdk.ui.view.presenters.ActivityView;
import io.gallero.sdk.ui.view.presenters.DraftPagesPresenter;

import javax.inject.Provider;

public final class DaggerCameraViewComponent implements CameraViewComponent {
    private ActivityComponent uiComponent;
    /**
     * Memoized by DoubleCheck: the first get() calls PresenterFactory with the ScannerModule, and
     * every CameraPresenter built afterwards gets that same Navigator.
     */
    private Provider<Navigator> bitmapHelperProvider;

    private DaggerCameraViewComponent(Builder builder) {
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
        return new ActivityView(checkNotNull(uiComponent.getActivity(), "Cannot return null from a non-@Nullable component method"));
    }

    private PageProcessorInteractor getPageProcessorInteractor() {
        // Each of the two lookups is null-checked separately, so a null page storage or null
        // settings throws NullPointerException before the interactor is constructed.
        return new PageProcessorInteractor(checkNotNull(uiComponent.getPageStorage(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(uiComponent.getPageStorageSettings(), "Cannot return null from a non-@Nullable component method"));
    }

    private DraftPagesRepository getDraftPagesRepository() {
        return new DraftPagesRepository(getPageProcessorInteractor());
    }

    private DraftPagesPresenter getDraftPagesPresenter() {
        return new DraftPagesPresenter(getDraftPagesRepository());
    }

    private CameraPresenter getCameraPresenter() {
        // Page storage settings are fetched a second time here, apart from the copy handed to the
        // interactor, so each inject reads them twice from the ActivityComponent.
        return new CameraPresenter(getActivityView(),
                getDraftPagesPresenter(),
                checkNotNull(uiComponent.getPageStorageSettings(), "Cannot return null from a non-@Nullable component method"),
                bitmapHelperProvider.get(),
                checkNotNull(uiComponent.getIoScheduler(), "Cannot return null from a non-@Nullable component method"),
                checkNotNull(uiComponent.getMainThreadScheduler(), "Cannot return null from a non-@Nullable component method"));
    }

    @Override
    public final void inject(CameraFragment cameraView) {
        injectCameraView(cameraView);
    }

    @CanIgnoreReturnValue
    private CameraFragment injectCameraView(CameraFragment instance) {
        // Two distinct ActivityView objects result: one is injected as the base view and another
        // is created inside getCameraPresenter().
        CameraViewMembersInjector.injectBaseView(instance, getActivityView());
        CameraViewMembersInjector.injectPresenter(instance, getCameraPresenter());
        return instance;
    }

    public static final class Builder {
        private ScannerModule scannerModule;
        private ActivityComponent uiComponent;

        private Builder() {
        }

        public final CameraViewComponent build() {
            // Missing inputs are reported here as IllegalStateException; passing null to a setter
            // instead fails at once in checkNotNull.
            if (scannerModule == null) {
                throw new IllegalStateException(ScannerModule.class.getCanonicalName() + " must be set");
            }
            if (uiComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerCameraViewComponent(this);
        }

        public final Builder scannerModule(ScannerModule scannerModule) {
            this.scannerModule = checkNotNull(scannerModule);
            return this;
        }

        public final Builder uiComponent(ActivityComponent uiComponent) {
            // Calling a setter again replaces the earlier value, and the last one set before
            // build() is used.
            this.uiComponent = checkNotNull(uiComponent);
            return this;
        }
    }
}
