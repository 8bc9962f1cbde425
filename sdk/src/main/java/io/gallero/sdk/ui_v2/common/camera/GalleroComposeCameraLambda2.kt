/*
 * Singleton Function1 over IGalleroCameraView; calling invoke has no effect and simply returns
 * Unit.
 */
package io.gallero.sdk.ui_v2.common.camera

import io.gallero.sdk.ui.camera.IGalleroCameraView

internal object GalleroComposeCameraLambda2 : Function1<IGalleroCameraView, Unit> {
	public override fun invoke(it: IGalleroCameraView) {
	}
}
