package camera.provider.ref

import io.gallero.sdk.ui.camera.GalleroCameraXView

/**
 * Property reference to the camera provider of a GalleroCameraXView.
 * Same as CameraProviderRef(view: GalleroCameraXView) but with a different name.
 */
fun CameraProviderRefSecond(view: GalleroCameraXView) = view::cameraProvider
