package io.gallero.sdk.ui.utils;

/**
 * Binds an MvpView, which may receive state between attach and detach.
 */
public interface Presenter<View extends MvpView<?>> {
    /**
     * Attach a view to this presenter.
     * @param view The newly available view.
     */
    void attach(View view);

    /** Detaches the current view. */
    void detach();

    boolean isAttached();
}
