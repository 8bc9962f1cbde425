/*
 * Hands the navigator of a given Navigable to Dagger under the PerFragment scope, so injections
 * within that component share one Navigator.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui.di.PerFragment
import io.gallero.sdk.ui.utils.navigator.Navigable
import io.gallero.sdk.ui.utils.navigator.Navigator

@Module
class NavigatorModule(val navigable: Navigable) {

    @Provides
    @PerFragment
    fun providesNavigator(): Navigator {
        return navigable.navigator
    }

}
