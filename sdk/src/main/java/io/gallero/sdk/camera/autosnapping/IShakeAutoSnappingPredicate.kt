package io.gallero.sdk.camera.autosnapping

/**
 * The shake predicate: holds once the device has been still for a while; listens to the motion
 * sensors between [onResume] and [onPause].
 */
interface IShakeAutoSnappingPredicate : IAutoSnappingPredicate<Unit> {
    var isEnabled: Boolean
    fun onResume()
    fun onPause()
}
