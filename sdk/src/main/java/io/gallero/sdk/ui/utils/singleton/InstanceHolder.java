/*
 * Eager singleton: the one instance is created when the class loads and getInstance returns it.
 */
package io.gallero.sdk.ui.utils.singleton;

public final class InstanceHolder {
    private static final InstanceHolder instance = new InstanceHolder();

    public static InstanceHolder getInstance() {
        return instance;
    }
}
