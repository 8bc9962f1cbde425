package io.gallero.sdk.ui.utils.events;

/**
 * An event that carries no value (camera opened, camera closed).
 */
public final class Signal {
  private static final Signal INSTANCE = new Signal();

  private Signal() {
  }

  public static Signal signal() {
    return INSTANCE;
  }
}
