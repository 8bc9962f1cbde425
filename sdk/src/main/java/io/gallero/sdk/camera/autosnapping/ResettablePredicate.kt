package io.gallero.sdk.camera.autosnapping

/**
 * A predicate with state that starts over on [reset] (after a picture, a cancel or a failed check).
 */
interface ResettablePredicate {
    fun reset()
}
