package io.gallero.sdk.ui.utils.navigator;

/**
 * A screen part (fragment) that owns a {@link Navigator}.
 */
public interface Navigable {
  Navigator getNavigator();
}
