/*
 * Subscribes to the shared stream of camera frames and copies each frame's size, orientation,
 * finder rectangle, camera module and mirroring flag into reference cells supplied by the caller.
 * The cells are shared objects, so anyone holding them reads the values of the most recent frame.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.compose.ui.geometry.Rect

import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.camera.FrameHandler

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class FrameFlowCollector(
    val frameFlow: SharedFlow<FrameHandler.Frame>,
    val frameWidth: Ref.IntRef,
    val frameHeight: Ref.IntRef,
    val orientation: Ref.IntRef,
    val finderRect: Ref.ObjectRef<Rect>,
    val cameraModule: Ref.ObjectRef<CameraModule?>,
    val analyticFrameMirrored: Ref.BooleanRef) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // launchIn starts a separate coroutine and returns at once, so invoke does not suspend;
        // collection ends only when coroutineScope is cancelled, since a SharedFlow never
        // completes.
        frameFlow
            .onEach(
                FrameStateUpdate(
                    frameWidth,
                    frameHeight,
                    orientation,
                    finderRect,
                    cameraModule,
                    analyticFrameMirrored,
                )
            )
            .launchIn(coroutineScope)
    }
}
