package io.gallero.sdk.camera

/**
 * The camera view type that camera containers create; CameraX until it is set.
 * Callers read it as the property and through getCameraViewType()/setCameraViewType().
 */
object GalleroCameraViewConfigurationProvider {

    @get:JvmName("cameraViewTypeValue")
    @set:JvmName("cameraViewTypeValue")
    var cameraViewType: CameraViewType = CameraViewType.CameraX()

    @JvmStatic
    fun getCameraViewType(): CameraViewType = cameraViewType

    @JvmStatic
    fun setCameraViewType(cameraViewType: CameraViewType) {
        this.cameraViewType = cameraViewType
    }
}
