package io.gallero.sdk.dispose;

/**
 * What a {@link Disposer} frees once its target is collected (051's Disposer and 108's ImageProcessor
 * name it): one call that releases the held resources.
 */
public interface Disposable {
    void dispose();
}
