package camera.provider.ref

import io.gallero.sdk.ui.camera.GalleroCameraXView

/**
 * Property reference to the camera provider of a GalleroCameraXView.
 */
fun CameraProviderRef(view: GalleroCameraXView) = view::cameraProvider
