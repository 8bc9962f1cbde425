package io.gallero.sdk.ui.utils.navigator;

/**
 * Takes a navigation event (an object or a constant) and moves the screen to it.
 */
public interface Navigator {
  void navigate(Object data);
}
