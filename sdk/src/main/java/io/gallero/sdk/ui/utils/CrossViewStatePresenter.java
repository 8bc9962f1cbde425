package io.gallero.sdk.ui.utils;

/**
 * Keeps the last state and hands it to the View; a resumed View receives it immediately.
 *
 * @param <ViewState> the state passed from the Presenter to the View.
 * @param <View> the View that receives state updates.
 */
public class CrossViewStatePresenter<ViewState, View extends StatelessView<ViewState>> implements ConnectablePresenter<View> {
  private View view;

  protected ViewState state;

  @Override
  public void resume(View view) {
    // With no state yet, nothing is pushed; the view first hears of state on a later updateState
    // call.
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
    return false;
  }


  public final void updateState(ViewState state) {
    this.state = state;
    // While paused, the state is only stored and is delivered on the next resume.
    if (this.view != null) {
      this.view.updateState(state);
    }
  }

}
