/*
 * Wires an MRZCameraFragment with its base view and an MRZScannerPresenter. The Builder must
 * receive both a ScannerModule and an ActivityComponent before build(). The activity, blob
 * manager, blob factory and IO scheduler come from the parent component, and any null among them
 * raises a NullPointerException when injection runs. The Navigator is created lazily once per
 * component and shared by every presenter this component builds. The ActivityView and presenter
 * objects are rebuilt on every inject call.
 */
package io.gallero.sdk.ui.component;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.module.PresenterFactory;
import io.gallero.sdk.ui.module.ScannerModule;
import io.gallero.sdk.ui.utils.navigation.Navigator;
import io.gallero.sdk.ui.view.mrz.MRZCameraFragment;
import io.gallero.sdk.ui.view.mrz.MRZScannerPresenter;
import io.gallero.sdk.ui.view.mrz.MrzViewMembersInjector;
import io.gallero.sdk.ui.view.presenters.ActivityView;
import io.gallero.sdk.ui.view.presenters.BlobPresenter;

import javax.inject.Provider;

public final class MrzViewComponent implements MrzViewInjector {
    /**
     * Read again on every create call rather than cached, so each injection queries the parent
     * component afresh.
     */
    private ActivityComponent parentComponent;

    /**
     * Wrapped in DoubleCheck, so the first get() calls ScannerModule.providePresenter and every
     * later get() returns that same Navigator.
     */
    private Provider<Navigator> presenterProvider;

    private MrzViewComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A new instance on each call, so the fragment's base view and the presenter's view are two
     * separate ActivityView objects wrapping the same activity.
     */
    private ActivityView createActivityView() {
        return new ActivityView(Preconditions.checkNotNull(this.parentComponent.getActivity(), "Cannot return null from a non-@Nullable component method"));
    }

    private BlobPresenter createBlobView() {
        return new BlobPresenter(Preconditions.checkNotNull(this.parentComponent.getBlobManager(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.parentComponent.getBlobFactory(), "Cannot return null from a non-@Nullable component method"));
    }

    /**
     * presenterProvider.get() hands every presenter from this component the one memoized
     * Navigator, while the view and blob objects are fresh.
     */
    private MRZScannerPresenter createMrzView() {
        return new MRZScannerPresenter(createActivityView(), createBlobView(), this.presenterProvider.get(), Preconditions.checkNotNull(this.parentComponent.getIoScheduler(), "Cannot return null from a non-@Nullable component method"));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.parentComponent = builder.dependencies;
        // DoubleCheck makes the provider lazy and single-instance, even when called from several
        // threads.
        this.presenterProvider = DoubleCheck.provider(PresenterFactory.create(builder.module));
    }

    @CanIgnoreReturnValue
    private MRZCameraFragment injectMrzView(MRZCameraFragment mrzCameraFragment) {
        // The base view is set before the presenter, and each call builds a brand-new presenter.
        MrzViewMembersInjector.injectBaseView(mrzCameraFragment, createActivityView());
        MrzViewMembersInjector.injectPresenter(mrzCameraFragment, createMrzView());
        return mrzCameraFragment;
    }

    @Override
    public final void inject(MRZCameraFragment mrzCameraFragment) {
        injectMrzView(mrzCameraFragment);
    }

    public static final class Builder {
        private ActivityComponent dependencies;

        private ScannerModule module;

        private Builder() {
        }

        public final MrzViewInjector build() {
            // The module is checked first, so when neither value is set the message names
            // ScannerModule.
            if (this.module == null) {
                throw new IllegalStateException(ScannerModule.class.getCanonicalName() + " must be set");
            }
            if (this.dependencies == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new MrzViewComponent(this);
        }

        public final Builder setModule(ScannerModule scannerModule) {
            // A null argument fails here with a NullPointerException instead of later in build().
            this.module = Preconditions.checkNotNull(scannerModule);
            return this;
        }

        public final Builder setDependencies(ActivityComponent activityComponent) {
            this.dependencies = Preconditions.checkNotNull(activityComponent);
            return this;
        }
    }
}
