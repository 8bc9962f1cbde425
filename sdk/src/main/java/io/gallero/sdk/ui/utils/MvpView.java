/*
 * A view that draws a whole state object it receives through render; BasePresenter calls it on
 * each state change.
 */
package io.gallero.sdk.ui.utils;

public interface MvpView<State> {
    void render(State viewState);
}
