package io.gallero.sdk.ui.utils;

/**
 * A View that only shows the state its presenter hands it.
 *
 * @param <State> the state passed from the Presenter to the View.
 */
public interface StatelessView<State> {
  void updateState(State state);
}
