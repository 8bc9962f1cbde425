/*
 * Singleton function object whose invoke accepts an IGalleroCameraView, ignores it and returns
 * Unit.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

internal object GalleroComposeCameraLambda1 : Function1<IGalleroCameraView, Unit> {
	public override fun invoke(it: IGalleroCameraView) {
	}
}
