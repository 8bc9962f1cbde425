/*
 * Starts a coroutine in the receiver scope that hands each emitted camera frame to
 * FrameSizeUpdater, which copies its size, orientation and finder rect into the shared refs. The
 * returned Job stops this collection when cancelled, as does cancelling the scope.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import androidx.compose.ui.geometry.Rect
import io.gallero.sdk.camera.FrameHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal fun CoroutineScope.collectFrameSizes(
    frameFlow: SharedFlow<FrameHandler.Frame>,
    frameWidth: Ref.IntRef,
    frameHeight: Ref.IntRef,
    orientation: Ref.IntRef,
    finderRect: Ref.ObjectRef<Rect?>
) = frameFlow
    .onEach(FrameSizeUpdater(frameWidth, frameHeight, orientation, finderRect))
    .launchIn(this)
