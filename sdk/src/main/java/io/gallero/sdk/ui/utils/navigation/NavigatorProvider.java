/*
 * Lets a component hand out the Navigator it uses.
 */
package io.gallero.sdk.ui.utils.navigation;

public interface NavigatorProvider {
    Navigator getNavigator();
}
