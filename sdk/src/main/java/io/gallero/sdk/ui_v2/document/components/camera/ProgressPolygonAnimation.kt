/*
 * Draws an auto-snap progress outline over the detected document polygon. The controller's state
 * listener drives two chained animators, and both write shared fields that DrawTop reads on every
 * frame. The main phase grows progress to 950 over the time the controller announces. Its end
 * starts a fixed 2000 ms finalize phase to 1000, during which new detections are reported as
 * ignored. Cancel or finish callbacks, and turning the enabled flag off, stop both animators; Init
 * must run in composition first, since it installs the listener.
 */
package io.gallero.sdk.ui_v2.document.components.camera

import android.animation.ValueAnimator
import android.animation.ObjectAnimator
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.PathMeasure
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalView
import androidx.core.animation.doOnEnd
import io.gallero.sdk.camera.autosnapping.IAutoSnappingController
import kotlinx.coroutines.launch

internal class ProgressPolygonAnimation(
    private val getPolygonStyle: (PolygonStyle) -> PolygonStyle = { it },
    private val autoSnapProgressEnabled: State<Boolean>
) : AutoSnapPolygonExtension,
    PolygonOverlayExtension {
    // Progress on a 0 to 1000 scale; while it is zero, DrawTop strokes nothing.
    internal var autoSnappingProgress = 0
    // Set true while the finalize phase runs or after progress display is turned off, and cleared
    // when the finalize phase completes or the animations are cancelled; ignoreNewDetections()
    // reports it.
    private var ignoreNewDetections = false
    private var autoSnappingBackgroundAlpha = 0
    // Fraction of the outline to stroke, equal to progress divided by 1000; for example, 475 gives
    // 0.475.
    internal var pathProgress = 0f
    // Reused across frames and reset at the start of every draw.
    private val autoSnappingProgressPath = Path()
    internal var polygonStyle: PolygonStyle = defaultPolyStyle

    override fun ignoreNewDetections(): Boolean {
        return ignoreNewDetections
    }

    override fun initAppearance() {
        // Lets the caller derive a style from the default one; the default getter returns the
        // default unchanged.
        polygonStyle = getPolygonStyle(defaultPolyStyle)
    }

    @Composable
    override fun Init() {
        val current = LocalView.current
        // The custom UI provides the controller once its camera is up.
        val controller = LocalDocumentAutoSnappingControllerProvider.current
        // Final phase: completes the outline from 950 to 1000 once the snap is imminent
        val autoSnappingFinalizeState: ValueAnimator =
            ObjectAnimator.ofInt(950, 1000).apply {
                interpolator = DecelerateInterpolator()
                duration = 2000
                addUpdateListener {
                    if (autoSnapProgressEnabled.value){
                        autoSnappingProgress = it.animatedValue as Int
                        pathProgress = autoSnappingProgress.toFloat() / 1000
                        // Integer division means every value from 950 to 999 gives 0, and only
                        // 1000 gives 1.
                        autoSnappingBackgroundAlpha = (autoSnappingProgress - 950) / 50
                    }
                }
                doOnEnd {
                    // This listener also runs on cancel, so state is cleared only once progress
                    // has moved past 950.
                    if (autoSnappingProgress > 950) {
                        ignoreNewDetections = false
                        autoSnappingProgress = 0
                    }
                }
            }
        // Main phase: grows the outline up to 950 over the duration reported by the controller
        val autoSnappingState: ValueAnimator = remember {
            ObjectAnimator.ofInt(950).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    if (autoSnapProgressEnabled.value){
                        autoSnappingProgress = it.animatedValue as Int
                        pathProgress = autoSnappingProgress.toFloat() / 1000
                    }
                }
                doOnEnd {
                    // This runs on cancel as well as on a natural end. The enabled check keeps a
                    // disabled overlay from entering the finalize phase, and the running check
                    // prevents a second start.
                    if (!autoSnappingFinalizeState.isRunning && autoSnapProgressEnabled.value) {
                        ignoreNewDetections = true
                        autoSnappingFinalizeState.start()
                    }
                }
            }
        }
        val scope = rememberCoroutineScope()
        // Registers the listener once per controller for as long as this composable stays in
        // composition.
        LaunchedEffect(key1 = controller) {
            controller?.stateListener = (
                object : IAutoSnappingController.AutoSnappingStateListener {
                    override fun onAutoSnappingCanceled() {
                        scope.launch {
                            cancelPolygonAnimations(
                                autoSnappingState,
                                autoSnappingFinalizeState,
                            )
                        }
                    }

                    // Starts only from idle: with ms = 1500, the outline reaches 950 after 1500
                    // ms, and the finalize phase then adds 2000 ms. Calls that arrive while either
                    // phase is running are dropped.
                    override fun onAutoSnappingIn(ms: Long) {
                        scope.launch {
                            if (!autoSnappingState.isRunning &&
                                !autoSnappingFinalizeState.isRunning &&
                                autoSnapProgressEnabled.value
                            ) {
                                autoSnappingState.duration = ms
                                autoSnappingState.start()
                            }
                        }
                    }

                    override fun onAutoSnappingFinished() {
                        scope.launch {
                            Log.d("AutoSnapping", "onAutoSnappingFinished")
                            cancelPolygonAnimations(
                                autoSnappingState,
                                autoSnappingFinalizeState
                            )
                        }
                    }
                }
            )
        }
        LaunchedEffect(key1 = autoSnapProgressEnabled.value){
            // Turning progress off stops both phases and keeps ignoreNewDetections true; turning
            // it back on takes no action here.
            if (!autoSnapProgressEnabled.value) {
                autoSnappingState.cancel()
                autoSnappingFinalizeState.cancel()
                ignoreNewDetections = true
            }
        }
    }

    override fun DrawScope.DrawTop(path: Path, width: Int, height: Int) {
        if (polygonStyle.drawPolygon) {
            autoSnappingProgressPath.reset()
            val pathMeasure = PathMeasure()
            pathMeasure.setPath(path, false)
            val len = pathMeasure.length
            // With progress at zero the path stays empty, so the stroke below draws nothing.
            if (autoSnappingProgress > 0){
                autoSnappingProgressPath.addPath(path)
                autoSnappingProgressPath.relativeLineTo(0f, 0f)
            }
            drawPath(
                path = autoSnappingProgressPath,
                color = polygonStyle.strokeColor,
                style = Stroke(
                    width = polygonStyle.strokeWidth,
                    pathEffect = PathEffect.chainPathEffect(
                        outer = PathEffect.dashPathEffect(
                            floatArrayOf(pathProgress * len, len),
                            polygonStyle.cornerRadius
                        ),
                        inner = PathEffect.cornerPathEffect(polygonStyle.cornerRadius)
                    )
                  )
            )
        }
    }

    private fun cancelPolygonAnimations(
        autoSnappingState: ValueAnimator, autoSnappingFinalizeState: ValueAnimator
    ) {
        // Cancelling the main animator runs its end listener, which may start the finalize phase,
        // so the finalize cancel must come after it.
        autoSnappingState.cancel()
        autoSnappingFinalizeState.cancel()
        ignoreNewDetections = false
        autoSnappingProgress = 0
    }
}
