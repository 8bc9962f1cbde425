/*
 * Contract for sending a navigation event; NULL is one shared implementation that ignores every
 * event.
 */
package io.gallero.sdk.ui.utils.navigation;

public interface Navigator {
    Navigator NULL = o -> {
        // NO OP
    };
    void navigate(Object event);
}
