package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui_v2.common.viewmodel.UiAction

/**
 * Represents a UI action to trigger capturing a picture from the camera.
 */
object TakePictureClickAction: UiAction
