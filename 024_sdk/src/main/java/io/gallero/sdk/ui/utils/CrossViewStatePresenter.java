/*
 * Keeps the last state it was given and passes it to whichever view is attached. A view that
 * resumes later still receives the latest state, and while no view is attached, updates are only
 * stored.
 */
package io.gallero.sdk.ui.utils;

public class CrossViewStatePresenter<ViewState, View extends StatelessView<ViewState>> implements
        ConnectablePresenter<View> {

    private View view;

    public ViewState state;

    @Override
    public void resume(View view) {
        // A newly attached view gets the stored state at once, unless no state has been set yet.
        if (state != null) {
            view.updateState(state);
        }
        this.view = view;
    }

    @Override
    public void pause() {
        this.view = null;
    }

    @Override
    public boolean back() {
        // Back presses are never consumed by this presenter.
        return false;
    }

    public final void updateState(ViewState state) {
        this.state = state;
        if (view != null) {
            this.view.updateState(state);
        }
    }
}
