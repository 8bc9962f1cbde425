package io.gallero.sdk.ui.di

/** An activity that holds the Dagger component its fragments inject from. */
interface HasComponent<C> {
    fun getComponent(): C
}
