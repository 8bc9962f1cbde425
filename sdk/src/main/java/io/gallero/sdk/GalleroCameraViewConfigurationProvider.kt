/*
 * Holds one process-wide, mutable camera view choice, defaulting to CameraX.
 */
package io.gallero.sdk

object GalleroCameraViewConfigurationProvider {

    var cameraViewType: CameraViewType = CameraViewType.CameraX
}
