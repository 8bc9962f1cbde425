package io.gallero.sdk.ui.utils;

/**
 * Keeps the last view state so that a view attached later is still rendered with it.
 */
public class BasePresenter<S, V extends MvpView<S>> implements Presenter<V> {

    protected S viewState;

    private V view;

    @Override
    public void attach(V view) {
        // Replays the last state to a newly attached view. If no state has been set yet, nothing
        // is rendered.
        if (viewState != null) view.render(viewState);
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;
    }

    @Override
    public final boolean isAttached() {
        return false;
    }

    /**
     * Updates the current view state and calls view.render(viewState) if a view is currently attached.
     */
    public final void setViewState(S viewState) {
        this.viewState = viewState;
        if (view != null) view.render(viewState);
    }
}
