/*
 * Hands ViewScope components the Navigator from the NavigatorProvider given at construction;
 * because the binding is scoped, the navigator is read once per component and then reused.
 */
package io.gallero.sdk.ui.module

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.injection.ViewScope
import io.gallero.sdk.ui.utils.navigation.Navigator
import io.gallero.sdk.ui.utils.navigation.NavigatorProvider

@Module
class ScannerModule(private val navigable: NavigatorProvider) {

    @Provides @ViewScope fun provideNavigator(): Navigator {
        return navigable.navigator
    }
}
