package io.gallero.sdk.ui.injection

/*
 * Mark a class as holding a Dagger component
 */
interface ComponentHolder<out C> {
    /**
     * Covariant in C, so a holder of a subtype serves where a supertype is expected.
     */
    fun getComponent(): C
}
