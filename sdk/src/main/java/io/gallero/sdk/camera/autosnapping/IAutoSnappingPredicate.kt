package io.gallero.sdk.camera.autosnapping

/**
 * One condition of auto-snapping: the picture is taken only when every predicate holds.
 *
 * @param T the value checked (Unit for predicates that need none)
 */
interface IAutoSnappingPredicate<T> {
    @Suppress("UNCHECKED_CAST")
    fun checkState(param: T = Unit as T): Boolean
}
