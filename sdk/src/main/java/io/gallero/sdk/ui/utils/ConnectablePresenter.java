/*
 * Declares the calls a presenter takes from the view lifecycle: resume with a view, pause, and
 * back.
 */
package io.gallero.sdk.ui.utils;

public interface ConnectablePresenter<View extends StatelessView<?>> {
  void resume(View view);
  void pause();
  boolean back();
}
